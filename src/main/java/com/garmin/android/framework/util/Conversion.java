package com.garmin.android.framework.util;

public class Conversion
{
   /**
    * Garmin converted time (GTIME) uses a time that starts at December 31st, 1989 0:00
    * Whereas time since 1970 is converted from Jan 1 1970 0:00.
    */
   public static final long TIME_SINCE_1970_GTIME = 631065600;

   public static long convertToGarminTime(long timeMillis)
   {
      // Sub-second millis are dropped, so 631065600999 ms gives 0.
      return (timeMillis / 1000) - TIME_SINCE_1970_GTIME;
   }
   
   public static long convertFromGarminTime(long timeSeconds)
   {
      // 0 gives 631065600000.
      return (timeSeconds + TIME_SINCE_1970_GTIME) * 1000;
   }
}
