/*
 * Builds framed printer records from command text whose fields are separated by [TAB] tokens.
 * buildFrame encodes each field through TextEncoder with the instance charset, adds tab
 * separators, computes a Crc16 checksum over the encoded bytes and wraps it all in STX and ETX.
 * Each call appends the frame to frameBuffer and a readable copy to logBuffer, so frames pile up
 * until clear() is called.
 */
package app.fiscal.frame;

import java.io.UnsupportedEncodingException;

import app.fiscal.HexCodec;
import app.fiscal.TextEncoder;

public class ReceiptFrame {

  /**
   * The framing bytes are kept as hex text: start, end and field separator.
   */
  public static final String STX = "02";
  public static final String ETX = "03";
  public static final String TAB = "09";
  public static final String RESERVED_G = "";
  public static final String RESERVED_H = "";
  public static final String RESERVED_I = "";
  public static final String TAB_TOKEN = "[TAB]";
  public static final String RESERVED_K = "";
  public static final String TAB_PLACEHOLDER = "<TAB>";
  public static final String RESERVED_M = "";

  public StringBuffer frameBuffer;
  public StringBuffer logBuffer;

  /**
   * TextEncoder uses this charset for every field, the '#' marker and the checksum; the
   * no-argument constructor keeps this default.
   */
  public String charset = "ISO8859-2";

  public ReceiptFrame(String charSet) {
    this.charset = charSet;
    frameBuffer = new StringBuffer();
    logBuffer = new StringBuffer();
  }

  public ReceiptFrame() {
        frameBuffer = new StringBuffer();
        logBuffer = new StringBuffer();
    }

  /**
   * Empties both buffers so the next buildFrame starts a new record.
   */
  public void clear() {
    frameBuffer.delete(0, frameBuffer.length());
    logBuffer.delete(0, logBuffer.length());
  }

public String frameText() {
  return(frameBuffer.toString());
}

public String logText() {
  return (logBuffer.toString());
}

private String encodeFields(final String cmds) {

  String replace = TAB_PLACEHOLDER;
  // The token is replaced by a placeholder and the text is split on it; String.split drops
  // trailing empty pieces, so a trailing [TAB] adds no empty field.
  String[] lines1 = cmds.replace(TAB_TOKEN, replace).split(replace);
  String frameSnippet = "";

  for (int i = 0; i < lines1.length; i++) {
    String element = lines1[i];
    boolean isSpecial = false;
    if (element.contains("")) { isSpecial = true; }
    if (isSpecial) {
        element = element.replace("", "");
        String specialChar = "";
        String[] charArray = element.split(specialChar);
        int len1 = charArray.length;
        for (int c = 0; c < charArray.length; c++) {
          String chRep = charArray[c];
          if (c == len1 - 1) {
            frameSnippet = frameSnippet + TextEncoder.encode(charset, chRep);
          }
          else {
            frameSnippet = frameSnippet + TextEncoder.encode(charset, chRep) + "";
          }
        }
        frameSnippet = frameSnippet + TAB;
    }
    else {
      // Every field, the last one included, is followed by the tab byte.
      frameSnippet = frameSnippet + TextEncoder.encode(charset, element) + TAB;
    }
  }

  return frameSnippet;
}

public String buildFrame(final String cmds) {

  String ff = "";
  String frameSnippet = encodeFields(cmds);

  // frameSnippet is parsed back as hex bytes, so each encoded piece must be hex text; the CRC
  // covers the fields and tabs but not STX, the '#' marker or ETX.
  String computed = (Integer.toHexString(Crc16.crc16(HexCodec.hexToBytes(frameSnippet))));
  // Pads to four lowercase digits, so 0x3a becomes "003a".
  while (computed.length() < 4) { computed = "0" + computed; }
  String checksum = TextEncoder.encode(charset, computed);

  ff = STX + frameSnippet + TextEncoder.encode(charset, "#") + checksum + ETX;

  frameBuffer.append(ff);
  // The log keeps the unencoded command and the plain checksum, such as
  // "papfeed[TAB]ln1[TAB]#003a".
  logBuffer.append("" + cmds + "#" + computed + "");

  return(ff);
}

    public String decodeBytes(byte[] rec) {
        String result = "";
        String encoding = "";
        String output;
        try {
            output = new String(rec, encoding);
            // Tab characters are turned back into [TAB] tokens, the reverse of the field splitting
            // in encodeFields.
            output = output.replace("\t", TAB_TOKEN);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            output = "";
        }
        result = "" + output;
        return result;
    }

}
