/*
 * The constructor does not set available, so it stays null until a test result is written to it.
 */
package unnamed;

import java.io.Serializable;

/**
 * One radio station in table column order; available is the URL test result ("YES"/"NO").
 */
public class RadioItem implements Serializable {
	public String name;
	public String url;
	public String category;
	public String info;
	public String available;

	public RadioItem(String name, String url, String category, String info) {
		this.name = name;
		this.url = url;
		this.category = category;
		this.info = info;
	}
}
