package app.fiscal.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The CRCs and framing that fiscal frames are sent with. */
public class FiscalFrameTest {

    private static final byte[] CHECK = "123456789".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void crcsGiveTheStandardCheckValues() {
        // CRC-16/XMODEM and CRC-16/MODBUS of "123456789"; the MODBUS forms return it byte-swapped
        assertEquals(0x31C3, Crc16.crc16(CHECK));
        assertEquals(0x374B, Crc16Modbus.crc16Bytes(CHECK));
        int[] words = new int[CHECK.length];
        for (int i = 0; i < words.length; i++) words[i] = CHECK[i];
        assertEquals(0x374B, Crc16Modbus.crc16Words(words));
        assertEquals("374b", Crc16ModbusHex.crc16Hex(words));
        // a CRC below 0x1000 keeps its leading zero, so the field is always four digits
        assertEquals("018a", Crc16ModbusHex.crc16Hex(new int[]{'0', 'A', '3'}));
    }

    @Test
    public void frameCarriesItsBytesThenTheCrcLowByteFirst() {
        byte[] frame = HexFrameCodec.fromHexStrings("31", "32", "33", "34", "35", "36", "37", "38", "39");
        assertEquals(11, frame.length);
        assertArrayEquals(new byte[]{0x37, 0x4B}, new byte[]{frame[9], frame[10]});
        assertEquals("01 0f ff ", HexFrameCodec.toHexText(new byte[]{1, 15, (byte) 0xff}));
    }
}
