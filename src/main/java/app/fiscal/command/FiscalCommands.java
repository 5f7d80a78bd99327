/*
 * Builds fiscal-printer command frames as hex text. Every builder ends in buildCommandText, or
 * buildFramed for the fixed 'd' type. Both hex-encode the data through HexCodec, put a length byte
 * and a command-type byte in front of it, and append the text from checksum(). The command*
 * methods and the build* helpers only choose the type code, an optional prefix and the data text.
 * The class holds no state, so instances are interchangeable.
 */
package app.fiscal.command;

import app.fiscal.HexCodec;


public class FiscalCommands {

  public static final String RESERVED_A = "";
  public static final String RESERVED_B = "";
  /**
   * HEADER_SIZE and SPACE_OFFSET are both added to the data byte count to form the length byte.
   */
  public static final int HEADER_SIZE = 3;
  public static final int SPACE_OFFSET = 32;
  public static final String RESERVED_E = "";
  public static final String RESERVED_F = "";
  public static final String RESERVED_G = "";
  public static final String RESERVED_H = "";
  public static final String RESERVED_I = "";
  public static final String RESERVED_J = "";
  public static final String RESERVED_K = "";
  public static final String RESERVED_L = "";
  public static final String RESERVED_M = "";
  public static final String RESERVED_N = "";
  public static final String RESERVED_O = "";
  public static final String RESERVED_P = "";
  public static final int LINE_WIDTH = 80;
  public static final String RESERVED_R = "";








  /**
   * Returns the XOR checksum text from HexCodec; callers split off its first character from the
   * rest, so it must be at least one character long.
   */
  public String checksum(final String str) {
    String hexChar = HexCodec.xorChecksum(str);
    if (hexChar.length() == 1) { hexChar = "" + hexChar; }
    return(hexChar);
  }



  public String buildFramed(final String input) {

    String hex = HexCodec.textToHex(input);

    // The length is half the hex text length plus 3 plus 32, so a 10-character hex string gives 5
    // + 3 + 32 = 40; the cast to byte wraps any sum above 255.
    int intLen = (hex.length() / 2) + HEADER_SIZE + SPACE_OFFSET;
    String len = HexCodec.byteToHex(Byte.valueOf((byte)(intLen)));
    // The type byte is always 'd' in this builder.
    String typ = HexCodec.byteToHex(Byte.valueOf((byte)'d'));

    String sep = "";
    String memo = hex;

    String cmd = len + typ + sep + memo;
    // The checksum covers the length, type and data hex, but not itself.
    String frame = checksum(cmd);
    String frame1 = ("" + frame.substring(0, 1));
    String frame2 = ("" + frame.substring(1));

    String hexResp = "" +
    cmd
    + frame1
    + frame2
    + "";

    return(hexResp);
  }

  /**
   * These fixed commands carry no data and no prefix, so each length byte is 0 + 3 + 32 = 35 and
   * only the type code differs.
   */
  public String commandClose() { return(buildCommandText("", "", 'm')); }
  public String commandOpen()  { return(buildCommandText("", "", 'j')); }
  public String commandReport() { return(buildCommandText("", "", 'w')); }
  public String commandCancel() { return(buildCommandText("", "", ' ')); }
  public String commandReset() { return(buildCommandText("", "", 'v')); }
  public String commandQuery() { return(buildCommandText("", "", 'v')); }

  /**
   * The prefix goes as-is between the type byte and the data and is covered by the checksum, but
   * it is not counted in the length byte; only the low 8 bits of num are used as the type byte.
   */
  public String buildCommandText(final String prefix, final String input, final int num) {

      // text form of the command, built but not used
      String command = "" + input + "" + input.length() + "" + num;
      String cmd = HexCodec.textToHex(input);

      String msg     = HexCodec.byteToHex(Byte.valueOf((byte)(cmd.length() / 2 + HEADER_SIZE + SPACE_OFFSET)))
          + HexCodec.byteToHex(Byte.valueOf((byte)(num))) + prefix + cmd;
      String hexData = checksum(msg);

      // Splitting and rejoining the checksum gives back the same text; an empty checksum would
      // throw StringIndexOutOfBoundsException here.
      String frame1 = ("" + hexData.substring(0, 1));
      String frame2 = ("" + hexData.substring(1));
      String hexResp = "" + msg + frame1 + frame2 + "";
      return(hexResp);
  }

public String buildPrefixedCommand(final String prefix, final int code) {
  return(buildCommandText(prefix, "", code));
}

public String buildFramedCommand(final String text, final int code) {
  return(buildCommandText("", text, code));
}

/**
 * Returns the second element sign-extended, so 0xC8 gives -56; an array shorter than two throws
 * ArrayIndexOutOfBoundsException.
 */
public int secondByte(byte[] input) {
  int codeInt = ((int)input[1]);
  return(codeInt);
}

public String bytesToHex(byte[] bytes) {
    return(HexCodec.toHex(bytes));
}

/**
 * Uses exact comparison: only a rate of exactly 9 maps to class B, while 19, 0, negatives and any
 * other value such as 9.5 give class A.
 */
public String vatClassFor(final double vatRate) {
  String vatClass = VatClass.VAT_Class_A.toString();
  if (vatRate > 0) {
    if (vatRate == 19) { vatClass = VatClass.VAT_Class_A.toString(); }
    else if (vatRate == 9) { vatClass = VatClass.VAT_Class_B.toString(); }
  }
  return(vatClass);
}







  /**
   * Joins command, text and padding into one data string and frames it as a 'd' command through
   * buildCommandText.
   */
  public String buildTextCommand(String command, String text, String padding) {
    return(buildCommandText("", command + "" + String.format("", text) + "" + padding, 'd'));
  }

  /**
   * Concatenates the receipt-line fields into one data string and frames it as a 'd' command.
   */
  public String buildReceiptLine(final String command, final String codeA, final String name, final String codeB, String amount, String price, final String codeC, final String codeD) {
    String output = command + "" + String.format("", codeA) + "" + name + "" + String.format("", codeB) + ""
        + String.format("", amount) + "" + String.format("", codeC) + "" + String.format("", codeD) + ""
        + String.format("", "") + "" + String.format("", "") + "" + String.format("", price);
    return(buildCommandText("", output, 'd'));
  }

  /**
   * The number is written in decimal just before the text, so 3 and "AB" give the data "3AB".
   */
  public String buildNumbered(final int number, final String text, final int code) {
    return(buildCommandText("", number + "" + text + "", code));
  }

  /**
   * The price is appended through Double.toString, so 12.5 becomes "12.5" and 10 becomes "10.0";
   * any rounding is left to the caller.
   */
  public String buildPriced(final String command, String text, final double price, final String descr) {
    return(buildCommandText("", command + "" + String.format("", text) + "" + price +"" + descr, 'd'));
  }



}
