/*
 * Turns hex byte strings into a byte frame with a CRC-16/MODBUS trailer, and writes bytes as
 * spaced hex text. fromHexStrings parses the pieces, then withCrc appends the two CRC bytes from
 * crcBytes, low byte first through shortToBytes.
 */
package app.fiscal.frame;

public class HexFrameCodec {

    /**
     * Each argument is parsed in base 16 and cast to a byte, so "ff" becomes -1 and "1ff" keeps
     * only its low 8 bits; non-hex text throws NumberFormatException. The array grows by one per
     * argument, and with no arguments the result is just the two CRC bytes ff ff.
     */
    public static byte[] fromHexStrings(String... hexStrings) {
        byte[] bytesNew = new byte[0];
        for (String hexPair : hexStrings) {
            byte b = (byte) Integer.parseInt(hexPair, 16);
            byte[] data = {b};
            byte[] bytes = new byte[bytesNew.length + 1];
            System.arraycopy(bytesNew, 0, bytes, 0, bytesNew.length);
            System.arraycopy(data, 0, bytes, bytesNew.length, data.length);
            bytesNew = bytes;
        }
        return withCrc(bytesNew);
    }

    // CRC-16/MODBUS, low byte first
    public static byte[] crcBytes(byte[] bdatas) {
      int iLen = bdatas.length;
      int crc_reg = 0xffff;
      int poly = 0xa001;
      for (int i = 0; i < iLen; i++) {
          // Only the low byte is XORed with the data byte; the high byte is carried over
          // unchanged.
          crc_reg = ((crc_reg & 0xff) ^ (bdatas[i] & 0xff)) | (crc_reg & 0xff00);
          for (int j = 0; j < 8; j++) {
              if ((crc_reg & 0x01) > 0) {
                  crc_reg = (crc_reg >> 1) ^ poly;
              } else {
                  crc_reg = crc_reg >> 1;
              }
          }
      }
      return shortToBytes(crc_reg);
  }


  public static byte[] withCrc(byte[] bytesNew) {
    byte[] b = crcBytes(bytesNew);
    byte[] result = new byte[bytesNew.length + b.length];
    System.arraycopy(bytesNew, 0, result, 0, bytesNew.length);
    System.arraycopy(b, 0, result, bytesNew.length, b.length);
    return (result);
  }

  public static String toHexText(byte[] bytes) {
    StringBuffer hexText = new StringBuffer();
    // Each byte adds two lowercase digits and a space, so the text ends with a trailing space.
    for (byte b : bytes) { hexText.append(byteToHex(b)); }
    return hexText.toString();

  }

  public static String byteToHex(byte byteData) {
    StringBuffer hexData = new StringBuffer();
    // Negative bytes are first moved into 0..255, so -1 gives "ff "; values from 1 to 15 get a
    // leading 0, so 10 gives "0a ".
    if ( byteData < 0 )       { hexData.append(Integer.toString(byteData + 256, 16) + " "); }
    else if ( byteData == 0 ) { hexData.append("00 "); }
    else if ( byteData > 0 && byteData <= 15 ) { hexData.append("0" + Integer.toString(byteData, 16) + " "); }
    else if ( byteData > 15 ) { hexData.append(Integer.toString(byteData, 16) + " "); }
    return hexData.toString();
  }

  
  public static byte[] shortToBytes(int value) {
    byte[] ret = new byte[2];
    // Little-endian: index 0 holds bits 0-7 and index 1 holds bits 8-15; any higher bits are
    // dropped.
    ret[1] = (byte) ((value >> 8) & 0xff);
    ret[0] = (byte) (value & 0xff);
    return ret;
  }

  
}
