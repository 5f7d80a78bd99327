/*
 * Computes the reflected CRC-16/MODBUS (polynomial 0xA001, start value 0xFFFF) over int or byte
 * arrays and returns it byte-swapped, so the low CRC byte ends up in the high half.
 */
package app.fiscal.frame;


public class Crc16Modbus {

  public static final int BIT_COUNT = 8;
  public static final int POLYNOMIAL = 0xA001;
  public static final int INITIAL_VALUE = 0xFFFF;

  /**
   * Each element is XORed in without masking, so elements are expected to be byte values 0..255.
   */
  public static int crc16Words( int[] array)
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
      return swapBytes(crc);
  }


  public static int crc16Bytes( byte[] array)
  {
      int crc = INITIAL_VALUE;

      for(int input : array)
      {
        // The mask undoes sign extension, so byte -1 is fed in as 255.
        crc = crc ^ (input & 0xFF);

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
      return swapBytes(crc);
  }

  
  /**
   * Exchanges the two low bytes, so 0x1234 becomes 0x3412; any higher bits are dropped.
   */
  public static int swapBytes(int crc) {
    return ((crc & 0x00FF) << 8) | ((crc & 0xFF00) >> 8);
  }

}
