/*
 * Builds a MediaNode from a path and a type code: 0 gives LocalFile, 1 gives NetFile, and any
 * other code returns null.
 */
package unnamed;

import android.util.Log;

public class FileFactory {
	private static String tag = "CommFileFactory";

	public static MediaNode createFile(String pathString,int type) {
		MediaNode returnFile = null;

		switch (type) {
			case 0:
			returnFile = new LocalFile(pathString);
			break;

			case 1:
				Log.e(tag,"createInstance  NET_FILE = 1");
			returnFile = new NetFile(pathString);
			break;
		}

		return returnFile;
	}
}
