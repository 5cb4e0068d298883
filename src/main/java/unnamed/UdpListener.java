package unnamed;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.Log;

import com.veltario.wifiLightMusic.device.Device;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class UdpListener implements Runnable {
	final Device device;
    private WifiManager.MulticastLock multicastLock;

    public UdpListener(Device d, WifiManager wifimanager) {
        device = d;
        multicastLock = wifimanager.createMulticastLock("UDPwifi");
    }

    public void listen() {
    	if (AppState.isDebugMode) {
			int i = 0;
			switch (i) {
			case 0:
				break;
			case 1:
				String date = null;
				String sec = null;
				try {
					JSONObject debug = new JSONObject();
					date = debug.getString("date");
					sec = debug.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date, sec);
				break;
			default:
				break;
			}
		}
        Integer integer = Integer.valueOf(65534);
        byte abyte0[] = new byte[100];
        try {
            DatagramSocket datagramsocket = new DatagramSocket(integer.intValue());
            datagramsocket.setBroadcast(true);
            datagramsocket.setSoTimeout(1000);
            DatagramPacket datagrampacket = new DatagramPacket(abyte0, abyte0.length);
            try {
                while (!Device.getScanFlag()) {
                    Log.d("UDP Demo", "准备接受");
                    multicastLock.acquire();
                    try {
                        datagramsocket.receive(datagrampacket);
                        String s1;
                        String s2;
                        s1 = String.format("%02x", new Object[] {
                            Byte.valueOf(datagrampacket.getData()[10])
                        });
                        s2 = "";
                        // 前6个字节为设备MAC地址
                        for (int i = 0; i < 6; i++) {
                            s2 = (new StringBuilder(String.valueOf(s2))).append(String.format("%02x", new Object[] {
                                Byte.valueOf(datagrampacket.getData()[i])
                            })).toString();
                        }
                        String s3 = (new StringBuilder(String.valueOf(s2.toUpperCase()))).append(";").append(datagrampacket.getAddress().getHostAddress().toString()).toString();
                        if (!Device.getLightList().contains(s3)) {
                            // Connected first: a lamp that cannot be reached is listed nowhere,
                            // and its next announcement tries again.
                            Socket socket1;
                            try {
                                socket1 = new Socket(datagrampacket.getAddress().toString().replace("/", ""), 10201);
                            } catch (IOException e) {
                                continue;
                            }
                            Device.getLightList().add(s3);
                            DlnaDownloadManager.photoEntries.add(Byte.valueOf(datagrampacket.getData()[7]));
                            DlnaDownloadManager.otherEntries.add(Byte.valueOf(datagrampacket.getData()[8]));
                            DlnaDownloadManager.activeEntries.add(Byte.valueOf(datagrampacket.getData()[10]));
                            DlnaDownloadManager.completedEntries.add(Byte.valueOf(datagrampacket.getData()[11]));
                            for(int i1 = 0; i1 < 6; i1++) {
                                Device.getMacAddress(device)[i1] = datagrampacket.getData()[i1];
                            }
                            Device.setLastLampMac(device, Base64.encodeToString(Device.getMacAddress(device), Base64.DEFAULT));
                            DlnaDownloadManager.videoEntries.add(Device.getLastLampMac(device));
                            DlnaDownloadManager.updateCategory(-1 + datagrampacket.getData()[10], -1 + datagrampacket.getData()[11], Device.getLastLampMac(device));
                            if(!DlnaDownloadManager.trackEntries.contains(socket1)){
                                DlnaDownloadManager.trackEntries.add(socket1);
                            }
                            DlnaDownloadManager.updateSocket(-1 + datagrampacket.getData()[10], -1 + datagrampacket.getData()[11], socket1);
                            Device.getMainHandler(device).post(Device.getRefreshTask(device));
                        }
                        Log.d("UDP Demo", (new StringBuilder(String.valueOf(datagrampacket.getAddress().getHostAddress().toString()))).append(":").append(s3).toString());
                    }catch (SocketTimeoutException sockettimeoutexception) {
                        Log.d("UDP Demo", "UDP Receive Timeout.");
                    } finally {
                        multicastLock.release();
                    }
                }
            }catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
            datagramsocket.close();
        } catch (SocketException socketexception) {
            socketexception.printStackTrace();
            return;
        }
        finally {
            if (!Device.getScanFlag())
                Device.getMainHandler(device).post(Device.getHideTask(device));
        }
    }

    @Override
    public void run() {
        listen();
    }
}
