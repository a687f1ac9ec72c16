package com.garmin.android.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Convenience functions related to computing download times on the device
 */
public class NetworkUtil
{
   public static Matcher HTTP_SCHEMA_MATCHER = Pattern.compile( "(https?://).+" ).matcher( "" );
   
   /**
    * Speeds are in bytes per second, since getEstimatedDownloadTime divides a byte size by them.
    */
   public static final int AVERAGE_SPEED_UNKNOWN = 1;
   public static final int AVERAGE_SPEED_CDMA = 125000;
   public static final int AVERAGE_SPEED_EDGE = 12500;
   public static final int AVERAGE_SPEED_EVDO_0 = 64000;
   public static final int AVERAGE_SPEED_EVDO_A = 64000;
   public static final int AVERAGE_SPEED_GPRS = 125000;
   public static final int AVERAGE_SPEED_HSDPA = 125000;
   public static final int AVERAGE_SPEED_HSPA = 125000;
   public static final int AVERAGE_SPEED_HSUPA = 125000;
   public static final int AVERAGE_SPEED_UMTS = 125000;
   public static final int AVERAGE_SPEED_XRTT = 125000;
   public static final int AVERAGE_SPEED_WIFI = 375000;
   
   public enum NetworkType
   {
      UNKNOWN,
      GPRS,
      EDGE,
      UMTS,
      CDMA,
      EVDO_0,
      EVDO_A,
      XRTT,
      HSDPA,
      HSUPA,
      HSPA,
      WIFI
   }
   
   /**
    * Compute the time to download a file of the given size
    * in milliseconds.
    * 
    * @param context app context requesting the estimation
    * @param size size in bytes of the file to download
    * 
    * @return estimated download time in milliseconds
    */
   public static long getEstimatedDownloadTime( Context context, long size )
   {
      return getEstimatedDownloadTime( context, getNetworkType( context ), size );
   }

   /**
    * Compute the time to download a file of the given size
    * in milliseconds.
    * 
    * @param context app context requesting the estimation
    * @param size size in bytes of the file to download
    * 
    * @return estimated download time in milliseconds
    */
   public static long getEstimatedDownloadTime( Context context,
         NetworkType type, long size )
   {
      // -1 is returned when size is zero or negative, or when the type is UNKNOWN.
      long downloadSeconds = -1;
      int averageSpeed = 0;
      
      if( size > 0 && type != NetworkType.UNKNOWN )
      {
         switch( type )
         {
         case CDMA:      averageSpeed = AVERAGE_SPEED_CDMA;     break;
         case EDGE:      averageSpeed = AVERAGE_SPEED_EDGE;     break;
         case GPRS:      averageSpeed = AVERAGE_SPEED_GPRS;     break;
         case UMTS:      averageSpeed = AVERAGE_SPEED_UMTS;     break;
         case XRTT:      averageSpeed = AVERAGE_SPEED_XRTT;     break;
         case EVDO_0:    averageSpeed = AVERAGE_SPEED_EVDO_0;   break;
         case EVDO_A:    averageSpeed = AVERAGE_SPEED_EVDO_A;   break;
         case HSDPA:     averageSpeed = AVERAGE_SPEED_HSDPA;    break;
         case HSUPA:     averageSpeed = AVERAGE_SPEED_HSUPA;    break;
         case HSPA:      averageSpeed = AVERAGE_SPEED_HSPA;     break;
         case WIFI:      averageSpeed = AVERAGE_SPEED_WIFI;     break;
         default:
            // No current NetworkType value reaches this. A speed of 1 keeps the division from
            // being by zero.
            averageSpeed = AVERAGE_SPEED_UNKNOWN;
         }
         
         // Integer division happens before the multiply, so results step in whole seconds and a
         // file smaller than one second's worth gives 0. Example: 1,000,000 bytes on WIFI gives
         // 1000 * (1000000 / 375000) = 1000 * 2 = 2000 ms.
         downloadSeconds = (1000 * (size / averageSpeed));
      }
      
      return downloadSeconds;
   }
   
   /**
    * Ensures that a URL has the HTTP scheme prefix on a URL
    * 
    * @param url to check/correct
    * 
    * @return valid URL
    */
   public static String correctHttpPrefixToURL( String url )
   {
      if( !HTTP_SCHEMA_MATCHER.pattern().matcher( url ).matches())
      {
         url = "http://" + url;
      }
      return url;
   }
   
   /**
    * Determines the type of network connection the device uses.
    * 
    * @param context context of the requsting application
    * 
    * @return {@link NetworkType} of the devices current connection.
    */
   public static NetworkType getNetworkType( Context context )
   {
      TelephonyManager manager = (TelephonyManager) context
            .getSystemService( Context.TELEPHONY_SERVICE );
      
      // Mobile data is checked first, so an active cellular connection wins over WiFi. Cellular
      // types not listed here fall through to the WiFi check.
      if( manager.getDataState() == TelephonyManager.DATA_CONNECTED )
      {
         switch( manager.getNetworkType() )
         {
         case TelephonyManager.NETWORK_TYPE_CDMA:    return NetworkType.CDMA;   
         case TelephonyManager.NETWORK_TYPE_EDGE:    return NetworkType.EDGE;   
         case TelephonyManager.NETWORK_TYPE_EVDO_0:  return NetworkType.EVDO_0;
         case TelephonyManager.NETWORK_TYPE_EVDO_A:  return NetworkType.EVDO_A;
         case TelephonyManager.NETWORK_TYPE_GPRS:    return NetworkType.GPRS;   
         case TelephonyManager.NETWORK_TYPE_HSDPA:   return NetworkType.HSDPA;  
         case TelephonyManager.NETWORK_TYPE_HSPA:    return NetworkType.HSPA;   
         case TelephonyManager.NETWORK_TYPE_HSUPA:   return NetworkType.HSUPA;  
         case TelephonyManager.NETWORK_TYPE_UMTS:    return NetworkType.UMTS;   
         case TelephonyManager.NETWORK_TYPE_1xRTT:   return NetworkType.XRTT;
         }
      }
      
      WifiManager wifiManager = (WifiManager)context.getSystemService( 
            Context.WIFI_SERVICE );
      // WIFI only means WiFi is enabled and connection info exists; it does not check that a
      // network is connected.
      if( wifiManager.isWifiEnabled() )
      {
         return wifiManager.getConnectionInfo() != null ? NetworkType.WIFI :
            NetworkType.UNKNOWN;
      }
      
      return NetworkType.UNKNOWN;
   }
   
   /**
    * Determines if either a mobile or WiFi connection is currently available
    * 
    * @param context context of the caller
    * 
    * @return {@code true} if the network is available, {@code false} otherwise or if {@code context} is {@code null}
    */
   public static boolean isNetworkAvailable( Context context )
   {
      if( context == null ) return false;

      boolean available = false;
      ConnectivityManager manager = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
      NetworkInfo info = manager.getActiveNetworkInfo();
      // Any connected active network counts, mobile or not.
      available = info != null && info.isConnected();
      return available;
   }
   
   /**
    * Checks weather the given link is valid or not.
    *
    * @param link The link to validate.
    * @return {@code true} iff it's a valid link
    */
   public static boolean isValidLink(String link)
   {
      // Null or empty links are rejected without consulting the pattern.
      return !TextUtils.isEmpty(link) && Patterns.WEB_URL.matcher(link).matches();
   }
}
