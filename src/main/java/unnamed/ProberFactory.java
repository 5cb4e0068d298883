/*
 * create ignores its protocol and returns a fresh UdpProber on every call, so each prober has its
 * own transfer state and socket. A caller calls send with the password repeatedly until it returns
 * false. onComplete marks success, and stop closes the socket and clears that mark so another run
 * can start.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.veltario.wifiLightMusic.device.Device;
import com.veltario.wifiLightMusic.device.DeviceListView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the one-shot sender that hands the phone's Wi-Fi name and the typed password to lamps
 * that are not yet on a network. The packets come from PacketCodec and go out as UDP datagrams,
 * one packet string each, to oneshot.host:oneshot.port (system properties; 127.0.0.1:65533 unless
 * set).
 */
public class ProberFactory {

	public CommandCallback create(Protocol protocol, Device device) {
		return new UdpProber(device);
	}

	static class UdpProber implements CommandCallback {
		private final Device device;
		/**
		 * The same TransferState is handed to the codec, and send raises its count after each
		 * round.
		 */
		private final TransferState state = new TransferState();
		private final PacketCodec codec = new PacketCodec(state);
		private DatagramSocket socket;
		/**
		 * volatile, so a completion set on one thread is seen by a send loop running on another.
		 */
		private volatile boolean completed = false;

		UdpProber(Device device) {
			this.device = device;
		}

		/** One round of packets; true while sending should go on. 103: no Wi-Fi name to send. */
		public boolean send(String password) {
			if (completed)
				return false;
			// The SSID is read afresh each round through the Device's Wi-Fi system service.
			String ssid = DeviceListView.unquote(((WifiManager) device.getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getSSID());
			if (ssid == null || ssid.length() == 0 || ssid.equals("<unknown ssid>"))
				throw new ErrorCodeException(103);
			// Payload order is name, zero byte, password, zero byte. getBytes uses the platform
			// default charset.
			List segments = new ArrayList();
			segments.add(ssid.getBytes());
			segments.add(new byte[] { 0 });
			segments.add(password.getBytes());
			segments.add(new byte[] { 0 });
			List packets = codec.buildPackets(segments);
			// onMessage's result is ignored, so a failed datagram is skipped and the loop goes on.
			for (int i = 0; i < packets.size(); i++)
				onMessage((String) packets.get(i));
			state.count++;
			// A completion that arrives during the round ends sending. Otherwise the caller is
			// expected to call again.
			return !completed;
		}

		public boolean onMessage(String message) {
			try {
				// The socket is opened lazily on the first packet and reused until stop.
				if (socket == null)
					socket = new DatagramSocket();
				// ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so packet strings
				// go out byte for byte.
				byte[] data = message.getBytes(StandardCharsets.ISO_8859_1);
				socket.send(new DatagramPacket(data, data.length,
						InetAddress.getByName(System.getProperty("oneshot.host", "127.0.0.1")),
						Integer.getInteger("oneshot.port", 65533)));
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		public void onComplete() {
			completed = true;
		}

		/** Ends a run: the next send starts the next one. */
		public void stop() {
			if (socket != null)
				socket.close();
			socket = null;
			completed = false;
		}
	}
}
