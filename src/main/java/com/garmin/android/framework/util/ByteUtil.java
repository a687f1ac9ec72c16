package com.garmin.android.framework.util;

import java.nio.ByteBuffer;
import java.util.Formatter;

/**
 * Utility routine to convenience methods for numerics and arrays.
 */
public class ByteUtil
{
   /**
    * Return a byte array given a hex representation
    * 
    * @param str string representation of the byte array
    * 
    * @return arrays of bytes as when represented in hex
    * @throws {@link RuntimeException} if input string does not have an even number of characters
    */
   public static byte[] fromHexString( String str )
   {
      // An empty string yields an empty array.
      if (str.length() % 2 != 0) throw new RuntimeException("Unacceptable string: " + str);
      
      ByteBuffer buf = ByteBuffer.allocate( str.length()/2 );
      
      for( int i=0; i < str.length()/2; i++)
      {
         // Each digit parses to 0..15. For "ff" the high part is (byte)0xF0, and OR with 0x0F
         // gives 0xFF (-1). Non-hex digits throw NumberFormatException.
         byte msb = (byte)(Byte.parseByte( str.substring(i*2, i*2+1), 16 ) << 4);
         byte lsb = Byte.parseByte( str.substring(i*2+1, i*2+2), 16 );
         buf.put( (byte)(msb | lsb) );
      }

      return buf.array();
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Return a hex representation of a byte array
    * 
    * @param bytes array to represent as a hex string
    * 
    * @return a hex string representation of the byte array
    */
   public static String toHexString( byte[] bytes )
   {
      Formatter formatter = new Formatter();
      
      for( int i=0; i < bytes.length; i++ )
      {
         // A negative byte prints as its unsigned value, so {0x0a, -1} gives "0aff" in lowercase.
         formatter.format( "%02x", bytes[i] );
      }
      
      return formatter.toString();
   }
}
