/*
 * Runs DLNA play and pause requests on one background thread. Callers get the lazily started
 * singleton and post a Message whose bundle carries a ResultHolder; the thread makes the matching
 * CtrlPt call and sends the result back through that ResultHolder's own handler. The static
 * handler is null until the first getInstance call, so postMessage and cancelMessages do nothing
 * before then.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixlavik.dlna.CtrlPt;

public class ActionsHandlerThread extends HandlerThread implements Handler.Callback {

	private static ActionsHandlerThread instance = null;
	private static Handler handler = null;
	private String threadName = "ActionsHander";

	private ActionsHandlerThread(String name, int priority) {
		super(name, priority);
	}

	/**
	 * Starts the thread before creating the handler, because getLooper waits until the started
	 * thread has prepared its looper.
	 */
	public static ActionsHandlerThread getInstance() {
		if (instance == null) {
			instance = new ActionsHandlerThread("ActionsHander", 1);
			instance.start();
			handler = new Handler(instance.getLooper(), instance);
		}

		return instance;
	}

	/**
	 * Runs the requested DLNA play or pause and replies to the sender's handler
	 * with the result.
	 */
	private void handleRequest(Message msg) {

		Bundle data = msg.getData();

		if (data != null) {
			ResultHolder request = (ResultHolder) data
					.getSerializable("SendModle");

			if (request != null) {
				// Only types -40 and -41 are handled; any other type gets no reply.
				switch (request.getType()) {
				case -40:

					Message replyPlay = request.getHandler().obtainMessage();
					replyPlay.what = -40;
					replyPlay.obj = CtrlPt.play();
					request.getHandler().sendMessage(replyPlay);
					break;
				case -41:
					Message replyPause = request.getHandler().obtainMessage();
					replyPause.what = -41;
					replyPause.obj = CtrlPt.pause();
					request.getHandler().sendMessage(replyPause);
					break;
				}
			}
		}
	}

	public void cancelMessages(int type) {
		if (handler != null) {
			handler.removeMessages(type);
		}
	}

	public void postMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		handleRequest(msg);

		// Returning true keeps the Handler from also running its own handleMessage.
		return true;
	}
}
