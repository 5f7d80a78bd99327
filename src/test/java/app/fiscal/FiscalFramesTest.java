package app.fiscal;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.fiscal.command.FiscalCommands;
import app.fiscal.frame.Crc16;
import app.fiscal.frame.ReceiptBuilder;
import app.fiscal.frame.ReceiptFrame;

/** The frames that fiscal commands are sent to the device in. */
public class FiscalFramesTest {

    @Test
    public void receiptFrameIsStxTabbedFieldsHashCrcEtx() {
        ReceiptFrame frames = new ReceiptBuilder().buildPapFeed();
        String fields = "papfeed\tln1\t";
        String crc = String.format("%04x", Crc16.crc16(fields.getBytes(StandardCharsets.US_ASCII)));
        byte[] frame = HexCodec.hexToBytes(frames.frameText());
        assertEquals("\u0002" + fields + "#" + crc + "\u0003", new String(frame, StandardCharsets.US_ASCII));
        assertEquals("papfeed[TAB]ln1[TAB]#" + crc, frames.logText());
    }

    @Test
    public void commandLengthByteCountsDataHeaderAndSpaceOffset() {
        // 2 data bytes + 3 header + 0x20 = 0x25, then the command byte 'd', the data and the
        // XOR checksum 0x42 as two digits
        assertEquals("2564" + "4142" + "42", new FiscalCommands().buildFramedCommand("AB", 'd'));
    }
}
