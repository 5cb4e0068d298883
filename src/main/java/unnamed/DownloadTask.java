/*
 * Holds one download's settings and progress as plain fields behind getters and setters. No setter
 * checks, converts or triggers anything. State, progress and the handler can change while the task
 * object is passed between DownloadThread and DlnaDownloadManager.
 */
package unnamed;

import android.os.Handler;

import java.io.Serializable;

/**
 * Serializable download task. Strings start empty, numbers at zero and paused false. handler
 * has no getter here. DownloadThread queues it for DlnaDownloadManager.downloadFile, which reads
 * title as the source URL, artist as the target folder, path as the file name, album as the
 * media type and url as the item id, and keeps the bytes written in position and the total
 * length in duration.
 */
public class DownloadTask implements Serializable{
	
	private String title = "";
	private String artist = "";
	private String album = "";
	private String path = "";
	private String url = "";
	private Handler handler = null;
	/**
	 * Holds an int that has a setter and a getter. Nothing in this class gives its values a
	 * meaning.
	 */
	private int state = 0;
	/**
	 * Progress is position over duration. For example, 512 of 2048 bytes is a quarter done.
	 * Duration stays 0 until set, so a reader must check it before dividing.
	 */
	private long position = 0;
	private long duration = 0;
	private boolean paused = false;
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getState() {
		return state;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * android.os.Handler is not Serializable, so this object can only be serialized while handler
	 * is null.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Setters store the argument as given, so passing null makes the matching getter return null
	 * despite the empty default.
	 */
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setPosition(long position){
		this.position = position;
	}
	
	public void setArtist(String artist){
		this.artist = artist;
	}
	
	public String getArtist(){
		return this.artist;
	}
	
	public void setAlbum(String album){
		this.album = album;
	}
	
	public String getAlbum(){
		return this.album;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public String getPath(){
		return this.path;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public long getDuration(){
		return duration;
	}
	
	public long getPosition(){
		return position;
	}
}
