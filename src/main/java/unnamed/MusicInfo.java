/*
 * Mutable value object with public fields. Because it is Serializable, it can be put in an Intent
 * extra or a Bundle.
 */
package unnamed;

import java.io.Serializable;

/**
 * Title, artist, url and duration (ms) of one track.
 */
public class MusicInfo implements Serializable {
	public String title;
	public String artist;
	public String url;
	public int duration;

	public MusicInfo(String title, String artist, String url, int duration) {
		this.title = title;
		this.artist = artist;
		this.url = url;
		this.duration = duration;
	}
}
