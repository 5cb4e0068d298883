/*
 * Evicts least recently used bitmaps once the summed sizeOf values exceed maxSize.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmap cache keyed by path, sized in bytes.
 */
public class ImageCache extends LruCache<String, Bitmap> {
	public ImageCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Example: 400 row bytes times 100 rows counts as 40000.
		return value.getRowBytes() * value.getHeight();
	}
}
