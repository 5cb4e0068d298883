/*
 * Listens on UDP port 65534 for lamp announcements and registers each new lamp. Packets are
 * received with a one-second timeout until Device.getScanFlag becomes true. Each packet yields an
 * entry from the first six bytes in hex plus the sender address. For an unseen entry it opens a
 * TCP socket to port 10201 and records the packet bytes and the socket in Device and
 * DlnaDownloadManager lists. A refresh task is posted per new lamp, and the hide task when
 * listening ends with the flag still false.
 */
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
    /**
     * Acquired only around each receive so the Wi-Fi stack delivers broadcast and multicast
     * packets while waiting.
     */
    private WifiManager.MulticastLock multicastLock;

    public UdpListener(Device d, WifiManager wifiManager) {
        device = d;
        multicastLock = wifiManager.createMulticastLock("UDPwifi");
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
        // A datagram longer than 100 bytes is truncated; the code only reads bytes 0 to 11.
        byte buffer[] = new byte[100];
        try {
            DatagramSocket socket = new DatagramSocket(65534);
            socket.setBroadcast(true);
            // The timeout lets the loop recheck the scan flag even when no lamp is sending.
            socket.setSoTimeout(1000);
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                while (!Device.getScanFlag()) {
                    Log.d("UDP Demo", "准备接受");
                    multicastLock.acquire();
                    try {
                        socket.receive(packet);
                        String roomHex;
                        String macHex;
                        roomHex = String.format("%02x", new Object[] {
                            Byte.valueOf(packet.getData()[10])
                        });
                        macHex = "";
                        // 前6个字节为设备MAC地址
                        for (int i = 0; i < 6; i++) {
                            macHex = macHex + String.format("%02x", new Object[] {
                                Byte.valueOf(packet.getData()[i])
                            });
                        }
                        // Example: bytes 0a 1b 2c 3d 4e 5f sent from host h give "0A1B2C3D4E5F;h",
                        // and this exact string decides whether the lamp is already known.
                        String lampEntry = macHex.toUpperCase() + ";" + packet.getAddress().getHostAddress().toString();
                        if (!Device.getLightList().contains(lampEntry)) {
                            // Connected first: a lamp that cannot be reached is listed nowhere,
                            // and its next announcement tries again.
                            Socket lampSocket;
                            try {
                                lampSocket = new Socket(packet.getAddress().toString().replace("/", ""), 10201);
                            } catch (IOException e) {
                                // The continue still runs the finally block, so the multicast lock
                                // is released before the next receive.
                                continue;
                            }
                            Device.getLightList().add(lampEntry);
                            // Bytes 7, 8, 10 and 11 go to four parallel lists, so position n in
                            // each refers to the same lamp as long as all are appended together.
                            DlnaDownloadManager.photoEntries.add(Byte.valueOf(packet.getData()[7]));
                            DlnaDownloadManager.otherEntries.add(Byte.valueOf(packet.getData()[8]));
                            DlnaDownloadManager.activeEntries.add(Byte.valueOf(packet.getData()[10]));
                            DlnaDownloadManager.completedEntries.add(Byte.valueOf(packet.getData()[11]));
                            // The shared Device MAC array is overwritten each time, so it holds
                            // only the most recently added lamp.
                            for(int i = 0; i < 6; i++) {
                                Device.getMacAddress(device)[i] = packet.getData()[i];
                            }
                            Device.setLastLampMac(device, Base64.encodeToString(Device.getMacAddress(device), Base64.DEFAULT));
                            DlnaDownloadManager.videoEntries.add(Device.getLastLampMac(device));
                            // Bytes 10 and 11 are passed minus one, so a byte of 1 selects index
                            // 0; a byte Java reads as negative stays negative.
                            DlnaDownloadManager.updateCategory(-1 + packet.getData()[10], -1 + packet.getData()[11], Device.getLastLampMac(device));
                            if(!DlnaDownloadManager.trackEntries.contains(lampSocket)){
                                DlnaDownloadManager.trackEntries.add(lampSocket);
                            }
                            DlnaDownloadManager.updateSocket(-1 + packet.getData()[10], -1 + packet.getData()[11], lampSocket);
                            // UI work is posted to the main handler because this loop runs on a
                            // background thread.
                            Device.getMainHandler(device).post(Device.getRefreshTask(device));
                        }
                        Log.d("UDP Demo", packet.getAddress().getHostAddress().toString() + ":" + lampEntry);
                    }catch (SocketTimeoutException e) {
                        // A timeout is expected: the loop continues and checks the flag again.
                        Log.d("UDP Demo", "UDP Receive Timeout.");
                    } finally {
                        multicastLock.release();
                    }
                }
            }catch (IOException e) {
                // Any other I/O error ends the loop, after which the socket is closed.
                e.printStackTrace();
            }
            socket.close();
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        finally {
            // This finally runs even after the SocketException return, so the hide task is also
            // posted when port 65534 could not be bound.
            if (!Device.getScanFlag())
                Device.getMainHandler(device).post(Device.getHideTask(device));
        }
    }

    @Override
    public void run() {
        listen();
    }
}
