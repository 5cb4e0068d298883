/*
 * Constant tables for reading custom view attributes. Each int array lists attribute resource ids
 * for one view, and each constant named after that array is a position within it. The pairing
 * holds only while the order of the array entries and the index values stay in step.
 */
package unnamed;

/**
 * @ClassName: StyleableIds
 * @Description: 自定义控件的styleable属性资源ID
 */
public final class StyleableIds {

	/**
	 * Example: Circle_isRotating = 3 picks the fourth entry of Circle.
	 */
	public static final int Circle_circleBackground = 0;
	public static final int Circle_firstChildPosition = 1;
	public static final int Circle_rotateToCenter = 2;
	public static final int Circle_isRotating = 3;
	
	public static final int[] Circle = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
	
	
	  public static final int CircleImageView_name = 0;

	  /**
	   * A single-entry array, so CircleImageView_name can only be 0.
	   */
	  public static final int[] CircleImageView = {
	      0x7f010004
	  };
	  /**
	   * Indices 0 to 5 cover the six entries of FancyCoverFlow.
	   */
	  public static final int FancyCoverFlow_unselectedAlpha = 0;
	  public static final int FancyCoverFlow_unselectedSaturation = 1;
	  public static final int FancyCoverFlow_unselectedScale = 2;
	  public static final int FancyCoverFlow_maxRotation = 3;
	  public static final int FancyCoverFlow_scaleDownGravity = 4;
	  public static final int FancyCoverFlow_actionDistance = 5;

	  public static final int[] FancyCoverFlow = {
	      0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
	  };
	  /**
	   * Indices 0 to 13 cover the fourteen entries of HoloCircleSeekBar, with text_color = 13 as
	   * the last.
	   */
	  public static final int HoloCircleSeekBar_wheel_size = 0;
	  public static final int HoloCircleSeekBar_pointer_size = 1;
	  public static final int HoloCircleSeekBar_max = 2;
	  public static final int HoloCircleSeekBar_show_text = 3;
	  public static final int HoloCircleSeekBar_start_angle = 4;
	  public static final int HoloCircleSeekBar_end_angle = 5;
	  public static final int HoloCircleSeekBar_text_size = 6;
	  public static final int HoloCircleSeekBar_init_position = 7;
	  public static final int HoloCircleSeekBar_color = 8;
	  public static final int HoloCircleSeekBar_wheel_active_color = 9;
	  public static final int HoloCircleSeekBar_wheel_unactive_color = 10;
	  public static final int HoloCircleSeekBar_pointer_color = 11;
	  public static final int HoloCircleSeekBar_pointer_halo_color = 12;
	  public static final int HoloCircleSeekBar_text_color = 13;

	  public static final int[] HoloCircleSeekBar = {
	      0x7f010005,
	      0x7f010006,
	      0x7f010007,
	      0x7f010008, 
	      0x7f010009, 
	      0x7f01000a, 
	      0x7f01000b,
	      0x7f01000c, 
	      0x7f01000d, 
	      0x7f01000e, 
	      0x7f01000f, 
	      0x7f010010, 
	      0x7f010011, 
	      0x7f010012
	  };
	
}
