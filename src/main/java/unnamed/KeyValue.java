/*
 * A serializable string key and value pair, where both start as empty strings rather than null.
 */
package unnamed;

import java.io.Serializable;

public class KeyValue implements Serializable{
	private String key="";
	private String value="";
	
	public String getKey(){
		return this.key;
	}
	public void setKey(String key){
		this.key = key;
	}
	
	public String getValue(){
		return this.value;
	}
	public void setValue(String value){
		this.value = value;
	}
}
