/*
 * Writes known file extensions into three private SharedPreferences files, "image", "audio" and
 * "video", storing each extension as both key and value. FileUtil.getMimeType reads these files to
 * classify files by their extension. Because hasNewVersion is a local constant set to true, every
 * call rewrites all three sets and stores a hasNewVersion flag of false in each of them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class FileTypeFilters {
	
	private static String TAG = "FileType";
	
	/**
	 * 将图片、音频、视频的扩展名写入到SharedPreference中
	 */
	public static void writeFilterTypes(Context context) {
		Log.e(TAG, "writeFilterType");
		// This local is always true, so the block below runs on every call; the stored flag with
		// the same name is written but not read in this method.
		boolean hasNewVersion = true;
		// getMimeType and getPreferencesByType open the same three file names, so the names must
		// stay in step.
		SharedPreferences shareImage = context.getSharedPreferences("image", Context.MODE_PRIVATE);
		SharedPreferences shareAudio = context.getSharedPreferences("audio", Context.MODE_PRIVATE);
		SharedPreferences shareVideo = context.getSharedPreferences("video", Context.MODE_PRIVATE);
		if(hasNewVersion){
			Log.e(TAG, " shareImage. NEW_VERSION");
			// Keys are lowercase extensions without the dot; getMimeType lowercases and trims the
			// extension before the lookup, so the key's case decides a match and the value only
			// needs to be non-null.
			SharedPreferences.Editor shareImageEditor = shareImage.edit();
			shareImageEditor.putString("jpg", "jpg");
			shareImageEditor.putString("gif", "gif");
			shareImageEditor.putString("bmp", "bmp");
			shareImageEditor.putString("jpeg", "jpeg");
			shareImageEditor.putString("tiff", "tiff");
			shareImageEditor.putString("tif", "tif");
			shareImageEditor.putString("png", "png");
			shareImageEditor.putString("dng", "dng");
			shareImageEditor.putString("wbmp", "wbmp");
			shareImageEditor.putString("jfif", "jfif");
			shareImageEditor.putString("jpe", "jpe");
			shareImageEditor.putBoolean("hasNewVersion", false);
			// commit writes to storage synchronously before this method moves on to the audio set.
			shareImageEditor.commit();
			Log.e(TAG, " shareAudio. NEW_VERSION");
			SharedPreferences.Editor shareAudioEditor = shareAudio.edit();
			shareAudioEditor.putString("m3u", "m3u");
			// This value is uppercase, unlike its key; lookups only test whether a value exists,
			// so classification is unaffected.
			shareAudioEditor.putString("cue", "CUE");
			shareAudioEditor.putString("pls", "pls");
			shareAudioEditor.putString("mp2", "mp2");
			shareAudioEditor.putString("mp3", "mp3");
			shareAudioEditor.putString("cdda", "cdda");
			shareAudioEditor.putString("wma", "wma");
			shareAudioEditor.putString("aac", "aac");
			shareAudioEditor.putString("m4a", "m4a");
			shareAudioEditor.putString("wav", "wav");
			shareAudioEditor.putString("aiff", "aiff");
			shareAudioEditor.putString("ogg", "ogg");	
			shareAudioEditor.putString("flac", "flac");
			shareAudioEditor.putString("ra", "ra");
			shareAudioEditor.putString("mka", "mka");
			shareAudioEditor.putString("ec3", "ec3");
			shareAudioEditor.putString("ac3", "ac3");
			shareAudioEditor.putString("dts", "dts");
			shareAudioEditor.putString("mlp", "mlp");
			shareAudioEditor.putString("ape", "ape");
			shareAudioEditor.putString("oga", "oga");
			shareAudioEditor.putString("mid", "mid");
			shareAudioEditor.putString("midi", "midi");
			shareAudioEditor.putString("xmf", "xmf");
			shareAudioEditor.putString("rtttl", "rtttl");
			shareAudioEditor.putString("smf", "smf");
			shareAudioEditor.putString("imy", "imy");
			shareAudioEditor.putString("rtx", "rtx");
			shareAudioEditor.putString("ota", "ota");
			shareAudioEditor.putString("amr", "amr");
			shareAudioEditor.putString("awb", "awb");
			shareAudioEditor.putString("aea", "aea");
			shareAudioEditor.putString("apc", "apc");
			shareAudioEditor.putString("au", "au");
			shareAudioEditor.putString("daud", "daud");
			shareAudioEditor.putString("oma", "oma");
			shareAudioEditor.putString("eac3", "eac3");
			shareAudioEditor.putString("gsm", "gsm");
			shareAudioEditor.putString("truehd", "truehd");
			shareAudioEditor.putString("tta", "tta");
			shareAudioEditor.putString("mpc", "mpc");
			shareAudioEditor.putString("mpc8", "mpc8");
			shareAudioEditor.putString("aif", "aif");
			shareAudioEditor.putString("asf", "asf");
			shareAudioEditor.putBoolean("hasNewVersion", false);
			shareAudioEditor.commit();
			Log.e(TAG, " shareVideo. NEW_VERSION");
			SharedPreferences.Editor shareVideoEditor = shareVideo.edit();
			shareVideoEditor.putString("avsts", "avsts");
			shareVideoEditor.putString("mts", "mts");
			shareVideoEditor.putString("m2t", "m2t");
			shareVideoEditor.putString("iso", "iso");
			shareVideoEditor.putString("m2ts", "m2ts");
			shareVideoEditor.putString("trp", "trp");
			shareVideoEditor.putString("tp", "tp");
			shareVideoEditor.putString("ps", "ps");
			shareVideoEditor.putString("avs", "avs");
			shareVideoEditor.putString("asm", "asm");
			shareVideoEditor.putString("swf", "swf");
			shareVideoEditor.putString("ogm", "ogm");
			shareVideoEditor.putString("flv", "flv");
			shareVideoEditor.putString("rmvb", "rmvb");
			shareVideoEditor.putString("rm", "rm");
			shareVideoEditor.putString("3gp", "3gp");
			shareVideoEditor.putString("m4v", "m4v");
			shareVideoEditor.putString("mp4", "mp4");
			shareVideoEditor.putString("mov", "mov");
			shareVideoEditor.putString("mkv", "mkv");
			shareVideoEditor.putString("ifo", "ifo");
			shareVideoEditor.putString("divx", "divx");
			shareVideoEditor.putString("ts", "ts");
			shareVideoEditor.putString("avi", "avi");
			shareVideoEditor.putString("dat", "dat");
			shareVideoEditor.putString("vob", "vob");
			shareVideoEditor.putString("mpg", "mpg");
			shareVideoEditor.putString("mpeg", "mpeg");
			shareVideoEditor.putString("asf", "asf");
			shareVideoEditor.putString("wmv", "wmv");
			shareVideoEditor.putString("3gpp", "3gpp");
			shareVideoEditor.putString("3g2", "3g2");
			shareVideoEditor.putString("3gpp2", "3gpp2");
			shareVideoEditor.putString("f4v", "f4v");
			shareVideoEditor.putString("m1v", "m1v");
			shareVideoEditor.putString("m2v", "m2v");
			shareVideoEditor.putString("m2p", "m2p");
			// asf is put a second time; the later put of the same key in one editor replaces the
			// first with an equal value.
			shareVideoEditor.putString("asf", "asf");
			shareVideoEditor.putString("dv", "dv");
			shareVideoEditor.putString("iff", "iff");
			shareVideoEditor.putString("mj2", "mj2");
			// The key is lowercase, so "anm" files are found even though the stored value is
			// uppercase.
			shareVideoEditor.putString("anm", "ANM");
			shareVideoEditor.putString("h261", "h261");
			shareVideoEditor.putString("h263", "h263");
			shareVideoEditor.putString("h264", "h264");
			shareVideoEditor.putString("yuv", "yuv");
			shareVideoEditor.putString("cif", "cif");
			shareVideoEditor.putString("qcif", "qcif");
			shareVideoEditor.putString("rgb", "rgb");
			shareVideoEditor.putString("vc1", "vc1");
			shareVideoEditor.putString("y4m", "y4m");			
			shareVideoEditor.putBoolean("hasNewVersion", false);
			shareVideoEditor.commit();
		}		
		// Reads mp4 back from the video set; the result only decides whether a log line is
		// written.
		if(shareVideo.getString("mp4", null) != null)
		{
			String filetype = "video/*";
			Log.e(TAG, "writeFilterType mimeType = " + filetype);
		}
	}
}
