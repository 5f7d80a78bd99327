/*
 * Runs the same CRC-16/MODBUS loop as Crc16Modbus over int values 0..255 and returns the
 * byte-swapped CRC as four lowercase hex digits.
 */
package app.fiscal.frame;


public class Crc16ModbusHex {

  public static final int BIT_COUNT = 8;
  public static final int POLYNOMIAL = 0xA001;
  public static final int INITIAL_VALUE = 0xFFFF;



  public static String crc16Hex( int[] array)
  {
      int crc = INITIAL_VALUE;

      for(int input : array)
      {
        crc = crc ^ input;

          for(int i = 0; i < BIT_COUNT; i++)
          {
              boolean hasOneInLsb = (crc & 0x1) == 1;

              crc >>= 1;
              if(hasOneInLsb)
              {
                  crc = crc ^ POLYNOMIAL;
              }
          }
      }
      return toHex(swapBytes(crc));
  }

  public static String toHex(int crc) {
    // Pads with zeros to four digits, so 0x010A gives "010a".
    return String.format("%04x", crc);
  }

  public static int swapBytes(int crc) {
    return ((crc & 0x00FF) << 8) | ((crc & 0xFF00) >> 8);
  }

}
