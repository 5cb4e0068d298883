/*
 * Guesses a file's type from its first four bytes. readFileHeader turns them into an uppercase hex
 * key, and getFileType looks that key up in magicTypes. An unknown header or an unreadable file
 * yields null.
 */
package unnamed;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileTypeDetector {
	// 文件头标识 -> 文件类型
	public final static HashMap magicTypes = new HashMap();
	static {
		magicTypes.put("63555047", "upg");
		magicTypes.put("7B227261", "jric");
		magicTypes.put("", "");
		magicTypes.put("", "");
	};

	public static String getFileType(String fullPath) {
		String fileType = readFileHeader(fullPath);
		return (String) magicTypes.get(fileType);
	}

	private static String toHex(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		if (buf == null || buf.length <= 0)
			return null;
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF keeps negative bytes positive: byte -1 gives "FF", and byte 10
			// gives "A", padded to "0A".
			String y = Integer.toHexString(buf[i] & 0xFF).toUpperCase();
			if (y.length() < 2)
				sb.append(0);
			sb.append(y);
		}
		return sb.toString();
	}

	public static String readFileHeader(String fullPath) {
		String val = null;
		FileInputStream f = null;
		try {
			f = new FileInputStream(fullPath);
			// only need 4 bytes
			byte[] b = new byte[4];
			// A file shorter than four bytes leaves the unread tail zero, so its key still has
			// eight hex digits.
			f.read(b, 0, b.length);
			val = toHex(b);
			Log.d("FileChooseActivity", val);
		} catch (Exception e) {
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
				}
			}
		}
		return val;
	}
}
