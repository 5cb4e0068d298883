/*
 * Supplies the three rows of a device's lights menu spinner. Row 0 is a brightness bar wired to
 * BrightnessChangeListener, row 1 is a bar with a listener that does nothing, and row 2 holds the
 * remote and color buttons. Each row comes from R.layout.adapter_item with the widgets that row
 * does not use hidden. Every listener is given this adapter so it can reach the owning
 * DeviceItemHolder and, through it, DeviceListView.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.device.DeviceListView;

import org.json.JSONException;
import org.json.JSONObject;

class LightMoreAdapter extends BaseAdapter {
	final DeviceItemHolder holder ;
	LightMoreAdapter(DeviceItemHolder deviceItemHolder) {
		holder = deviceItemHolder;
	}

	 @Override 
     public int getCount() { 
 
         // The fixed count matches positions 0 to 2, which getView handles one by one.
         return 3; 
     } 
  
     @Override 
     public Object getItem(int position) {
         // getItem and getItemId return placeholders, so selection by item or id carries no data.
         return null; 
     } 
  
     @Override 
     public long getItemId(int position) { 
 
         return 0; 
     } 
     @Override 
     public View getView(int position, View convertView, ViewGroup parent) { 
     	if (AppState.isDebugMode) {
    		String date = null;
    		String second = null;
    		switch (0) {
    		case 1:
    			try{
    				JSONObject json = new JSONObject();
    				date = json.getString("date");
    				second = json.getString("second");
    			}catch(JSONException e){
    				e.printStackTrace();
    			}
    			DebugLog.logEvent(date, second);
    			break;
    		default:
    			break;
    		}
    	}
     	LightMoreViewHolder holderView =null; 
     	// convertView is not reused: a new item layout is built on every call
     	LinearLayout itemLayout = null;
         if (itemLayout == null) {
         	holderView = new LightMoreViewHolder(holder.listView);
         	LinearLayout layout=new LinearLayout(DeviceListView.getDevice(holder.listView));
     		// 设置为为竖直的
     		layout.setOrientation(LinearLayout.VERTICAL);
     		        //获取View对象
                    itemLayout =(LinearLayout) DeviceListView.getDevice(holder.listView).getLayoutInflater().inflate(R.layout.adapter_item,null); 
                    // AbsListView.LayoutParams are used because the row is placed in the spinner's
                    // list; the row fills the width and its height follows its content.
                    itemLayout.setLayoutParams(new   AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)); 


                    holderView.label = (TextView) itemLayout.findViewById(R.id.adapterItmetv); 
                    holderView.icon = (ImageView) itemLayout.findViewById(R.id.adapterItmeImag); 
                    holderView.brightnessBar = (SeekBar) itemLayout.findViewById(R.id.adapterItmesb_lightness);
                    holderView.remoteButton= (Button) itemLayout.findViewById(R.id.remoteBt);
                    holderView.colorButton= (Button) itemLayout.findViewById(R.id.colorBt);
                    holderView.bar= (ImageView) itemLayout.findViewById(R.id.ivbar);

                    itemLayout.setTag(holderView); 



         } else { 


              //获取holderView
                   holderView = (LightMoreViewHolder) itemLayout.getTag(); 
         } 
         //设置item的内容
      
         if (position==0) {
        	 holderView.remoteButton.setVisibility(View.GONE);
        holderView.colorButton.setVisibility(View.GONE);
        holderView.bar.setVisibility(View.GONE);
        holderView.icon.setImageResource(R.drawable.sun);
        // The bar starts at the brightness stored on DeviceListView. Its progress is set before
        // any listener is attached, so this neither sends a command nor counts toward
        // BrightnessChangeListener's send count.
        holderView.brightnessBar.setProgress(DeviceListView.getBrightness(holder.listView));
        // A new listener is created for each getView, so the send count starts again from zero
        // whenever the row is rebuilt.
        holderView.brightnessBar.setOnSeekBarChangeListener(new BrightnessChangeListener(this));
			
		} else if(position==1){
			 holderView.remoteButton.setVisibility(View.GONE);
		        holderView.colorButton.setVisibility(View.GONE);
		        holderView.bar.setVisibility(View.GONE);
		        holderView.icon.setImageResource(R.drawable.warm);
		        // Row 1 sets no progress, so its bar shows the layout's default value.
		        holderView.brightnessBar.setOnSeekBarChangeListener(new EmptySeekBarListener(this));
		} else if(position==2){

        	// Row 2 hides the label, icon and seek bar, leaving both buttons and the bar image
        	// visible.
        	holderView.label.setVisibility(View.GONE);
        	holderView.icon.setVisibility(View.GONE);
        	holderView.brightnessBar.setVisibility(View.GONE);
        	// Both button listeners receive this adapter so they can reach DeviceListView through
        	// the holder.
        	holderView.remoteButton.setOnTouchListener(new RemoteButtonTouchListener(this));
			holderView.colorButton.setOnTouchListener(new ColorButtonTouchListener(this));

			
		}

         return itemLayout; 
     } 



	
	

}
