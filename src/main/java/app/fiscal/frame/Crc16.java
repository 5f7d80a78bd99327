/*
 * Computes a 16-bit CRC over the byte range [start, finish), one bit at a time; the short variants
 * cast the result, so values of 0x8000 and above come out negative.
 */
package app.fiscal.frame;

// CRC-16 with polynomial 0x1021, initial value 0, most significant bit first
public class Crc16
{
  public static int crc16( final byte[] bytes ) { return crc16(bytes, 0, bytes.length); }
  public static int crc16(final byte[] bytes, final int start, final int finish ) {
    // The register is an int that grows past 16 bits while shifting; only bit 15 is read and the
    // final mask keeps the low 16 bits, so the extra bits never change the result. Empty input
    // returns 0.
    int crc = 0;

    for ( int i = start; i < finish; i++ )
    {
      final byte b = bytes[ i ];
      for ( int j = 0; j < 8; j++ )
      {
        final boolean bit1 = ((b >> (7 - j)) & 1) == 1;
        final boolean bit2 = ((crc >> 15) & 1) == 1;
        crc <<= 1;
        if ( bit1 ^ bit2 ) crc ^= 0x1021;
      }
    }
    crc &= 0xffff;
    return (crc);
  }
  public static short crc16Short( final byte[] bytes, final int start, final int finish ) {
    return (short) crc16(bytes, start, finish);
  }
  public static short crc16Short( final byte[] bytes ) {
    return crc16Short(bytes, 0, bytes.length);
  }
}
