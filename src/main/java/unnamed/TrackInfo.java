/*
 * A serializable record for one track that holds a title, artist, album, path, a selection flag,
 * an item list and a MediaNode.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class TrackInfo implements Serializable{
	/**
	 * String fields start empty rather than null, so their getters return non-null text until a
	 * setter stores null.
	 */
	private String title = "";
	private String artist ="";
	private String album = "";
	private String path = "";
	/**
	 * Starts false, and only setSelected changes it.
	 */
	private boolean selected = false;
	private List items= null;
	private MediaNode file = null;
	
	public String getPath(){
		return path;
	}
	
	public void setFile(MediaNode file){
		this.file = file;
	}
	
	
	public void setPath(String path){
		this.path = path;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public boolean isSelected(){
		return this.selected;
	}
	
	public String getTitle(){
		return this.title;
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
}
