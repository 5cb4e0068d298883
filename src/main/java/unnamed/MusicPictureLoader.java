/*
 * Reads the picture embedded in an audio file and decodes it into a Bitmap, returning null when
 * the path is null, the platform API level is 9 or lower, or reading or decoding fails. Exceptions
 * and out-of-memory errors are logged, not rethrown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;

/**
 * 获取音乐专辑图片工具类
 * 
 */
public class MusicPictureLoader {
	
	
	/**
	 * 获取本地扫描到的图片,如果异常，则返回null
	 * 
	 * @param musicFilePath
	 *            音乐文件路径
	 */
	@SuppressLint("NewApi")
	public static Bitmap getLocalMusicPic(String musicFilePath) {
		byte[] img;
		Bitmap cover = null;
		MediaMetadataRetriever retriever;
		int sdkNum = Build.VERSION.SDK_INT;
		Log.i("MusicController.getLocalMusicPic", "welcome");
		
		if(musicFilePath != null){
			try {
				// Only API level 10 and above take this branch; on older platforms cover stays
				// null and null is returned.
				if (sdkNum > 9) {// Build.VERSION_CODES.GINGERBREAD
					Log.i("MusicController.getLocalMusicPic", "sdkNum > 9");
					retriever = new MediaMetadataRetriever();
					retriever.setDataSource(musicFilePath);
					img = retriever.getEmbeddedPicture();
					retriever.release();
					// A file with no embedded picture gives a null array, so img.length throws,
					// the Exception branch catches it, and the method returns null.
					cover = BitmapFactory.decodeByteArray(img, 0, img.length);
				}
			} catch (Exception e) {

				Log.i("MusicController.getLocalMusicPic", "Exception");
				if (cover != null) {
					cover.recycle();
					cover = null;
				}
			} catch (OutOfMemoryError e) {
				Log.i("MusicController", "getLocalMusicPic is OutOfMemoryError");
				if (cover != null) {
					cover.recycle();
					cover = null;
				}
			}
		}
		return cover;
	}

}
