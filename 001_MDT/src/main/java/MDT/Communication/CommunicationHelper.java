/*
 * Decodes a little-endian 64-bit long from the eight bytes at beginIndex to beginIndex+7, so the
 * byte at beginIndex+7 ends up most significant.
 */
package MDT.Communication;

public class CommunicationHelper {
  public static long fn_getLongFromByteArray(byte byteArray[], int beginIndex)
  {
    long l_temp=0L;
    int i_tempArray[] = new int[8];
    int i=beginIndex+8-1;
    for (int tempindex=0;tempindex<8;tempindex++) {
      i_tempArray[tempindex] = (int) (byteArray[i] & 0xff);
      l_temp = l_temp << 8;
      l_temp |= i_tempArray[tempindex];
      i--;
    }
    return l_temp;
  }
}
