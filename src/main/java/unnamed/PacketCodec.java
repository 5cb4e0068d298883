package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class PacketCodec
{
    private static final char[] table;
    TransferState state;
    
    static {
        final char[] entries = new char[256];
        entries[1] = '\u0091';
        entries[2] = '\u00e3';
        entries[3] = 'r';
        entries[4] = '\u0007';
        entries[5] = '\u0096';
        entries[6] = '\u00e4';
        entries[7] = 'u';
        entries[8] = '\u000e';
        entries[9] = '\u009f';
        entries[10] = '\u00ed';
        entries[11] = '|';
        entries[12] = '\t';
        entries[13] = '\u0098';
        entries[14] = '\u00ea';
        entries[15] = '{';
        entries[16] = '\u001c';
        entries[17] = '\u008d';
        entries[18] = '\u00ff';
        entries[19] = 'n';
        entries[20] = '\u001b';
        entries[21] = '\u008a';
        entries[22] = '\u00f8';
        entries[23] = 'i';
        entries[24] = '\u0012';
        entries[25] = '\u0083';
        entries[26] = '\u00f1';
        entries[27] = '`';
        entries[28] = '\u0015';
        entries[29] = '\u0084';
        entries[30] = '\u00f6';
        entries[31] = 'g';
        entries[32] = '8';
        entries[33] = '\u00a9';
        entries[34] = '\u00db';
        entries[35] = 'J';
        entries[36] = '?';
        entries[37] = '\u00ae';
        entries[38] = '\u00dc';
        entries[39] = 'M';
        entries[40] = '6';
        entries[41] = '\u00a7';
        entries[42] = '\u00d5';
        entries[43] = 'D';
        entries[44] = '1';
        entries[45] = '\u00a0';
        entries[46] = '\u00d2';
        entries[47] = 'C';
        entries[48] = '$';
        entries[49] = '\u00b5';
        entries[50] = '\u00c7';
        entries[51] = 'V';
        entries[52] = '#';
        entries[53] = '\u00b2';
        entries[54] = '\u00c0';
        entries[55] = 'Q';
        entries[56] = '*';
        entries[57] = '\u00bb';
        entries[58] = '\u00c9';
        entries[59] = 'X';
        entries[60] = '-';
        entries[61] = '\u00bc';
        entries[62] = '\u00ce';
        entries[63] = '_';
        entries[64] = 'p';
        entries[65] = '\u00e1';
        entries[66] = '\u0093';
        entries[67] = '\u0002';
        entries[68] = 'w';
        entries[69] = '\u00e6';
        entries[70] = '\u0094';
        entries[71] = '\u0005';
        entries[72] = '~';
        entries[73] = '\u00ef';
        entries[74] = '\u009d';
        entries[75] = '\f';
        entries[76] = 'y';
        entries[77] = '\u00e8';
        entries[78] = '\u009a';
        entries[79] = '\u000b';
        entries[80] = 'l';
        entries[81] = '\u00fd';
        entries[82] = '\u008f';
        entries[83] = '\u001e';
        entries[84] = 'k';
        entries[85] = '\u00fa';
        entries[86] = '\u0088';
        entries[87] = '\u0019';
        entries[88] = 'b';
        entries[89] = '\u00f3';
        entries[90] = '\u0081';
        entries[91] = '\u0010';
        entries[92] = 'e';
        entries[93] = '\u00f4';
        entries[94] = '\u0086';
        entries[95] = '\u0017';
        entries[96] = 'H';
        entries[97] = '\u00d9';
        entries[98] = '\u00ab';
        entries[99] = ':';
        entries[100] = 'O';
        entries[101] = '\u00de';
        entries[102] = '\u00ac';
        entries[103] = '=';
        entries[104] = 'F';
        entries[105] = '\u00d7';
        entries[106] = '\u00a5';
        entries[107] = '4';
        entries[108] = 'A';
        entries[109] = '\u00d0';
        entries[110] = '\u00a2';
        entries[111] = '3';
        entries[112] = 'T';
        entries[113] = '\u00c5';
        entries[114] = '\u00b7';
        entries[115] = '&';
        entries[116] = 'S';
        entries[117] = '\u00c2';
        entries[118] = '\u00b0';
        entries[119] = '!';
        entries[120] = 'Z';
        entries[121] = '\u00cb';
        entries[122] = '\u00b9';
        entries[123] = '(';
        entries[124] = ']';
        entries[125] = '\u00cc';
        entries[126] = '\u00be';
        entries[127] = '/';
        entries[128] = '\u00e0';
        entries[129] = 'q';
        entries[130] = '\u0003';
        entries[131] = '\u0092';
        entries[132] = '\u00e7';
        entries[133] = 'v';
        entries[134] = '\u0004';
        entries[135] = '\u0095';
        entries[136] = '\u00ee';
        entries[137] = '\u007f';
        entries[138] = '\r';
        entries[139] = '\u009c';
        entries[140] = '\u00e9';
        entries[141] = 'x';
        entries[142] = '\n';
        entries[143] = '\u009b';
        entries[144] = '\u00fc';
        entries[145] = 'm';
        entries[146] = '\u001f';
        entries[147] = '\u008e';
        entries[148] = '\u00fb';
        entries[149] = 'j';
        entries[150] = '\u0018';
        entries[151] = '\u0089';
        entries[152] = '\u00f2';
        entries[153] = 'c';
        entries[154] = '\u0011';
        entries[155] = '\u0080';
        entries[156] = '\u00f5';
        entries[157] = 'd';
        entries[158] = '\u0016';
        entries[159] = '\u0087';
        entries[160] = '\u00d8';
        entries[161] = 'I';
        entries[162] = ';';
        entries[163] = '\u00aa';
        entries[164] = '\u00df';
        entries[165] = 'N';
        entries[166] = '<';
        entries[167] = '\u00ad';
        entries[168] = '\u00d6';
        entries[169] = 'G';
        entries[170] = '5';
        entries[171] = '\u00a4';
        entries[172] = '\u00d1';
        entries[173] = '@';
        entries[174] = '2';
        entries[175] = '\u00a3';
        entries[176] = '\u00c4';
        entries[177] = 'U';
        entries[178] = '\'';
        entries[179] = '\u00b6';
        entries[180] = '\u00c3';
        entries[181] = 'R';
        entries[182] = ' ';
        entries[183] = '\u00b1';
        entries[184] = '\u00ca';
        entries[185] = '[';
        entries[186] = ')';
        entries[187] = '\u00b8';
        entries[188] = '\u00cd';
        entries[189] = '\\';
        entries[190] = '.';
        entries[191] = '\u00bf';
        entries[192] = '\u0090';
        entries[193] = '\u0001';
        entries[194] = 's';
        entries[195] = '\u00e2';
        entries[196] = '\u0097';
        entries[197] = '\u0006';
        entries[198] = 't';
        entries[199] = '\u00e5';
        entries[200] = '\u009e';
        entries[201] = '\u000f';
        entries[202] = '}';
        entries[203] = '\u00ec';
        entries[204] = '\u0099';
        entries[205] = '\b';
        entries[206] = 'z';
        entries[207] = '\u00eb';
        entries[208] = '\u008c';
        entries[209] = '\u001d';
        entries[210] = 'o';
        entries[211] = '\u00fe';
        entries[212] = '\u008b';
        entries[213] = '\u001a';
        entries[214] = 'h';
        entries[215] = '\u00f9';
        entries[216] = '\u0082';
        entries[217] = '\u0013';
        entries[218] = 'a';
        entries[219] = '\u00f0';
        entries[220] = '\u0085';
        entries[221] = '\u0014';
        entries[222] = 'f';
        entries[223] = '\u00f7';
        entries[224] = '\u00a8';
        entries[225] = '9';
        entries[226] = 'K';
        entries[227] = '\u00da';
        entries[228] = '\u00af';
        entries[229] = '>';
        entries[230] = 'L';
        entries[231] = '\u00dd';
        entries[232] = '\u00a6';
        entries[233] = '7';
        entries[234] = 'E';
        entries[235] = '\u00d4';
        entries[236] = '\u00a1';
        entries[237] = '0';
        entries[238] = 'B';
        entries[239] = '\u00d3';
        entries[240] = '\u00b4';
        entries[241] = '%';
        entries[242] = 'W';
        entries[243] = '\u00c6';
        entries[244] = '\u00b3';
        entries[245] = '\"';
        entries[246] = 'P';
        entries[247] = '\u00c1';
        entries[248] = '\u00ba';
        entries[249] = '+';
        entries[250] = 'Y';
        entries[251] = '\u00c8';
        entries[252] = '\u00bd';
        entries[253] = ',';
        entries[254] = '^';
        entries[255] = '\u00cf';
        table = entries;
    }
    
    PacketCodec(final TransferState state) {
        this.state = state;
    }
    
    // Header: sequence, count placeholder, packet index, flags and segment lengths (each +64),
    // then the scrambled data and two bytes reserved for the checksums. The string holds one char
    // per byte (ISO-8859-1), so any byte value goes through unchanged.
    private String encodePacket(final int packetIndex, final int flags, final byte[] lengths, final byte[] data) {
        int dataLength = 0;
        int packetLength = 6 + lengths.length;
        for (int i = 0; i < lengths.length; ++i) {
            packetLength += lengths[i];
            dataLength += lengths[i];
        }
        final ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        buffer.put((byte)(this.state.sequence + 64));
        buffer.put((byte)120);
        buffer.put((byte)(packetIndex + 64));
        buffer.put((byte)(flags + 64));
        for (int j = 0; j < lengths.length; ++j) {
            buffer.put((byte)(lengths[j] + 64));
        }
        final int pairCount = dataLength / 2;
        for (int k = 0; k < pairCount; ++k) {
            final byte first = data[2 * k];
            if ((first & 0xF) != 0xF && (data[2 * k + 1] & 0xF) != 0xF) {
                data[2 * k] = (byte)((data[2 * k + 1] & 0xF0) | (first & 0xF));
                data[2 * k + 1] = (byte)((first & 0xF0) | (data[2 * k + 1] & 0xF));
            }
        }
        for (int l = 0; l < dataLength; ++l) {
            if ((data[l] & 0xF) <= 7) {
                data[l] += (byte)(data[l] & 0xF);
            }
            else {
                data[l] -= (byte)(15 - (data[l] & 0xF));
            }
            buffer.put(data[l]);
        }
        buffer.put((byte)120);
        buffer.put((byte)120);
        return new String(buffer.array(), 0, packetLength, StandardCharsets.ISO_8859_1);
    }
    
    // The list alternates data and flag arrays; data whose flag is not 1 is packed into 6-bit characters offset by 63.
    private List encodeSegments(final List list) {
        final ArrayList encoded = new ArrayList();
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            if (i % 2 == 1 || ((byte[])list.get(i + 1))[0] == 1) {
                encoded.add(list.get(i));
            }
            else {
                final int length = ((byte[])list.get(i)).length;
                final int encodedLength = length / 3 * 4 + ((length % 3 > 0) ? (length % 3 + 1) : 0);
                list.set(i, java.util.Arrays.copyOf((byte[])list.get(i), (length + 2) / 3 * 3)); // a partial group reads 0s
                final byte[] out = new byte[encodedLength];
                for (int j = 0; j < encodedLength; ++j) {
                    switch (j % 4) {
                        case 0: {
                            out[j] = (byte)(63 + ((((byte[])list.get(i))[j / 4 * 3] >> 2 & 0x3F) & 0xFF));
                            break;
                        }
                        case 1: {
                            out[j] = (byte)(63 + (((((byte[])list.get(i))[j / 4 * 3] << 4 & 0x30) | (((byte[])list.get(i))[j / 4 * 3 + 1] >> 4 & 0xF)) & 0xFF));
                            break;
                        }
                        case 2: {
                            out[j] = (byte)(63 + (((((byte[])list.get(i))[j / 4 * 3 + 1] << 2 & 0x3C) | (((byte[])list.get(i))[j / 4 * 3 + 2] >> 6 & 0x3)) & 0xFF));
                            break;
                        }
                        case 3: {
                            out[j] = (byte)(63 + (((byte[])list.get(i))[j / 4 * 3 + 2] & 0x3F & 0xFF));
                            break;
                        }
                    }
                }
                encoded.add(out);
            }
        }
        return encoded;
    }
    
    // Table-driven checksum over the first length bytes.
    byte checksum(final byte[] array, int length) {
        char c = '\0';
        int pos = 0;
        while (length != 0) {
            int value;
            if ((value = array[pos++]) < 0) {
                value = 256 - -value;
            }
            c = PacketCodec.table[(c ^ value) & 0xFF];
            --length;
        }
        return (byte)c;
    }
    
    // Splits the segments into packets of at most 25 data bytes, then fills in the packet count and checksums.
    List buildPackets(final List list) {
        int packetCount = 0;
        int pendingCount = 0;
        int pendingBytes = 0;
        final List segments = this.encodeSegments(list);
        final int segmentCount = segments.size() / 2;
        final ArrayList packets = new ArrayList();
        for (int i = 0; i < segmentCount; ++i) {
            final int length = ((byte[])segments.get(i * 2)).length;
            final byte flag = ((byte[])segments.get(i * 2 + 1))[0];
            if (length < 25 - pendingCount - pendingBytes && i < segmentCount - 1 && pendingCount == 0) {
                pendingBytes += length;
                ++pendingCount;
            }
            else {
                int chunk = (length >= 25 - pendingCount - pendingBytes) ? (25 - pendingCount - pendingBytes) : length;
                int flags = flag;
                int offset = 0;
                while (pendingCount > 0 || chunk >= 25 || (i == segmentCount - 1 && chunk > 0)) {
                    final byte[] data = new byte[(chunk >= 25) ? (25 - pendingCount) : (chunk + pendingBytes)];
                    final byte[] lengths = new byte[pendingCount + 1];
                    int lengthIndex = 0;
                    if (pendingCount > 0) {
                        while (pendingCount > 0) {
                            flags |= ((byte[])segments.get((i - pendingCount) * 2 + 1))[0];
                            final int previousLength = ((byte[])segments.get((i - pendingCount) * 2)).length;
                            for (int j = 0; j < pendingBytes; ++j) {
                                data[j] = ((byte[])segments.get((i - pendingCount) * 2))[previousLength - pendingBytes + j];
                            }
                            lengths[lengthIndex] = (byte)pendingBytes;
                            --pendingCount;
                            ++lengthIndex;
                        }
                        for (int k = 0; k < chunk; ++k) {
                            data[k + pendingBytes] = ((byte[])segments.get(i * 2))[k];
                        }
                        lengths[lengthIndex++] = (byte)chunk;
                        pendingCount = 0;
                        pendingBytes = 0;
                        packets.add(this.encodePacket(packetCount, flags, lengths, data));
                        ++packetCount;
                        offset += chunk;
                        chunk = length - chunk;
                    }
                    else {
                        final byte segmentFlag = ((byte[])segments.get(i * 2 + 1))[0];
                        for (int l = 0; l < data.length; ++l) {
                            data[l] = ((byte[])segments.get(i * 2))[l + offset];
                        }
                        lengths[0] = (byte)data.length;
                        offset += data.length;
                        packets.add(this.encodePacket(packetCount, flags = segmentFlag, lengths, data));
                        ++packetCount;
                        chunk = length - offset;
                    }
                }
                if (chunk > 0) {
                    pendingBytes += chunk;
                    ++pendingCount;
                }
            }
        }
        for (int p = 0; p < packets.size(); ++p) {
            final byte[] bytes = ((String)packets.get(p)).getBytes(StandardCharsets.ISO_8859_1);
            bytes[1] = (byte)(packetCount + 64);
            final byte headerCheck = this.checksum(bytes, bytes.length - 2);
            bytes[bytes.length - 2] = headerCheck;
            final byte fullCheck = this.checksum(bytes, bytes.length - 1);
            bytes[bytes.length - 2] = (byte)((headerCheck & 0x3F) + 63);
            bytes[bytes.length - 1] = (byte)((fullCheck & 0x3F) + 63);
            packets.set(p, new String(bytes, StandardCharsets.ISO_8859_1));
        }
        return packets;
    }
    
    byte[] hexToBytes(final String s) {
        final char[] chars = s.toUpperCase().toCharArray();
        final byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = (byte)("0123456789ABCDEF".indexOf(chars[i * 2]) * 16 + "0123456789ABCDEF".indexOf(chars[i * 2 + 1]) & 0xFF);
        }
        return bytes;
    }
}
