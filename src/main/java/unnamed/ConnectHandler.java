/*
 * Steps a WifiConnectThread through connecting, driven by message codes. Each code stops the
 * helper thread of the finished step, starts the next one, updates WifiDeviceConnector.state and
 * reports to the owner's callback. Codes 0, 3 and 5 report 1, and codes 4 and 6 report 2. Both
 * helper threads are given owner.handler, which is this handler. Code 1 starts the join wait, code
 * 2 replaces it with the device search, and code 4 ends the search.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectHandler extends Handler {
	final WifiConnectThread owner;

	ConnectHandler(WifiConnectThread wifiConnectThread) {
		owner =wifiConnectThread ;
	}

	@Override
	public void handleMessage(Message msg) { 
		
		if (AppState.isDebugMode) {
			String date = null;
			String second = null;
			switch (0) {
			case 1:
				try{
					JSONObject json = new JSONObject();
					date = json.getString("date");
					second = json.getString("second");
				}catch(JSONException e){
					e.printStackTrace();
				}
				DebugLog.logEvent(date, second);
				break;
			default:
				break;
			}
		}
		
		switch (msg.what) {
		case 0:
			Log.d("XJT", "----0");
			// The field is nulled before the interrupt so a later message does not try to stop the
			// same thread again.
			if (owner.joinWaitThread != null) {
				Thread thread = owner.joinWaitThread;
				owner.joinWaitThread = null;
				thread.interrupt();
				
			}
			if (owner.callback != null)
				owner.callback.sendEmptyMessage(1);
			break;
		case 1:
			Log.d("XJT", "----1-enablenetok");
			// 尝试连接wifi网络成功
			WifiDeviceConnector.state = 2;

			// States 2 and 3 are set back to back in this one call, marking the network enabled
			// and then the join wait running.
			owner.joinWaitThread = new WifiJoinWaitThread(owner.context,
					owner.handler);
			WifiDeviceConnector.state = 3;
			owner.joinWaitThread.start();
			break;

		case 2:

			Log.d("XJT", "----2-ssidok");
			// State 4 marks the SSID as joined; state 5 is set once the search thread exists.
			WifiDeviceConnector.state = 4;

			if (owner.joinWaitThread != null) { // 接着结束ping name线程
				Thread thread = owner.joinWaitThread;
				owner.joinWaitThread = null;
				thread.interrupt();

			}

			// 搜索设备dmr
			owner.dmrThread = new DeviceSearchThread(owner.context,
					owner.handler);
			WifiDeviceConnector.state = 5;
			owner.dmrThread.start();
			break;

		case 3: // 搜索设备dmr 出错
			Log.e("XJT", "----3-dmr-error");
			if (owner.callback != null)
				owner.callback.sendEmptyMessage(1);
			break;
		case 4: // 搜索设备dmr 成功
			Log.d("XJT", "----4-dmrok");
			if (owner.dmrThread != null) { // 接着结束 线程
				Thread thread = owner.dmrThread;
				owner.dmrThread = null;
				thread.interrupt();

			}
			WifiDeviceConnector.state = 6;
			if (owner.callback != null)
				owner.callback.sendEmptyMessage(2);
			break;

		case 5:
			Log.e("XJT", "----5-sIsLastDeviceInRange == false");
			if (owner.callback != null)
				owner.callback.sendEmptyMessage(1);
			break;
		// Code 6 comes from WifiConnectThread.run when the device is already known, so it reports
		// success with no helper thread to stop.
		case 6:
           
            Log.d("XJT", "----6");
                   if (owner.callback != null)	
                  	   owner.callback.sendEmptyMessage(2);
                          break;
		default:
			break;
		}     
	}
}
