package unnamed;

import android.os.Handler;

import java.io.Serializable;

/**
 * Serializable carrier for a type code, a handler, a net flag and an arbitrary value. The net
 * flag, set when the value is a network address, starts false.
 */
public class ResultHolder implements Serializable{
	private int type;
	private Handler handler;
	private boolean net = false;
	private Object value;
	
	public Object getValue() {
		return value;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public void setNet(boolean net) {
		this.net = net;
	}
	public int getType() {
		return type;
	}
	public Handler getHandler() {
		return handler;
	}
	public boolean isNet() {
		return net;
	}
}
