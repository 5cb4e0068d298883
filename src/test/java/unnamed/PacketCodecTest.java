/*
 * Builds packets from two raw byte segments through a PacketCodec on a fresh TransferState, then
 * checks the first packet's length and that data bytes above 0x7F come out as chars of values 0xD2
 * and 0xC4, not sign-extended.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The one-shot setup's packet codec, called directly. */
public class PacketCodecTest {
	@Test
	public void rawBytesAboveAsciiKeepTheirValue() {
		List segments = new ArrayList();
		segments.add(new byte[] {(byte) 0xC1, (byte) 0xD2});
		segments.add(new byte[] {1});
		String packet = (String) new PacketCodec(new TransferState()).buildPackets(segments).get(0);
		// Four header bytes, one length, the two data bytes, two checksums.
		assertEquals(9, packet.length());
		// High nibbles swapped (D1, C2), then low nibbles up to 7 doubled.
		assertEquals(0xD2, packet.charAt(5));
		assertEquals(0xC4, packet.charAt(6));
	}
}
