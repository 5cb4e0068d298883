package unnamed;

import android.graphics.Bitmap;

/**
 * Pairs a cover bitmap with the error code of its load (208 I/O, 209 out of memory); -1 means none.
 */
public class AlbumCover {
	private Bitmap albumBitmap = null;
	private int errorCode = -1;
	
	public Bitmap getAlbumBitmap() {
		return albumBitmap;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setAlbumBitmap(Bitmap albumBitmap) {
		this.albumBitmap = albumBitmap;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
}
