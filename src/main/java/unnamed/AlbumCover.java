package unnamed;

import android.graphics.Bitmap;

/**
 * Pairs a cover bitmap with a list position; position -1 means none has been set.
 */
public class AlbumCover {
	private Bitmap albumBitmap = null;
	private int position = -1;
	
	public Bitmap getAlbumBitmap() {
		return albumBitmap;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setAlbumBitmap(Bitmap albumBitmap) {
		this.albumBitmap = albumBitmap;
	}
	
	public int getPosition() {
		return position;
	}
}
