/*
 * Offers helpers to check whether an app is installed, open its store page, and return a
 * per-installation id. id() creates a file named INSTALLATION in the app's files directory holding
 * a random UUID on first use, reads it back, and caches the text in a static field so later calls
 * skip disk access. The method is synchronized, so two first callers cannot both write the file.
 * The AppEnum constants supply the package names that the other helpers look up.
 */
package com.garmin.android.framework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation
{
   private static final String INSTALLATION = "INSTALLATION";
   private static String sID = null;
   
   public static boolean isAppInstalled( AppEnum appEnum, Context context )
   {
      try
      {
         // Flags 0 asks for no extra data; only whether the lookup throws NameNotFoundException
         // matters.
         context.getPackageManager().getApplicationInfo( appEnum.getPackageName(),
               0 );
         return true;
      }
      catch( PackageManager.NameNotFoundException e )
      {
         return false;
      }
   }
   
   public static void openAppStore( AppEnum appEnum, Context context )
   {
      if( appEnum == null )
      {
         throw new IllegalArgumentException( "AppEnum is null" );
      }
      
      if( context == null )
      {
         throw new IllegalArgumentException( "Context is null" );
      }
      
      String url = "market://details?id=" + appEnum.getPackageName();
      String webpageUrl = "https://play.google.com/store/apps/details?id=" +
            appEnum.getPackageName();
      try
      {
         // The market: link is tried first; if no activity handles it, ActivityNotFoundException
         // leads to the web page instead, and that second call can throw the same exception if
         // nothing opens it.
         context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
      }
      catch( ActivityNotFoundException e )
      {
         context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( webpageUrl ) ) );
      }
   }

   public synchronized static String id( Context context )
   {
      if( sID == null )
      {
         File installation = new File( context.getFilesDir(), INSTALLATION );
         try
         {
            if( !installation.exists() )
            {
               writeInstallationFile( installation );
            }
            sID = readInstallationFile( installation );
         }
         catch( Exception e )
         {
            // Any I/O failure becomes an unchecked exception and sID stays null, so the next call
            // tries again.
            throw new RuntimeException( e );
         }
      }
      return sID;
   }

   private static String readInstallationFile( File installation ) throws IOException
   {
      RandomAccessFile f = new RandomAccessFile( installation, "r" );
      // The file's whole length is read; it holds the UUID string written below, 36 characters,
      // converted with the platform default charset in both directions.
      byte[] bytes = new byte[ (int) f.length() ];
      f.readFully( bytes );
      f.close();
      return new String( bytes );
   }

   private static void writeInstallationFile( File installation ) throws IOException
   {
      FileOutputStream out = new FileOutputStream( installation );
      String id = UUID.randomUUID().toString();
      out.write( id.getBytes() );
      out.close();
   }
   
   /**
    * Each constant pairs a display name with the package name used by isAppInstalled and
    * openAppStore.
    */
   public static enum AppEnum
   {
      GARMIN_CONNECT_MOBILE( "Garmin Connect Mobile", "com.garmin.android.apps.connectmobile" ),
      GARMIN_GOLF( "Garmin Golf", "com.garmin.android.apps.golf" ),
      GARMIN_DIVE( "Garmin Dive", "com.garmin.android.apps.dive" ),
      GARMIN_VIRB( "Garmin VIRB", "com.garmin.android.apps.virb" ),
      GARMIN_CONNECT_IQ( "Connect IQ", "com.garmin.jaldaren" ),
      GARMIN_DEZL( "Garmin dēzl", "com.garmin.android.driveapp.dezl" ),
      GARMIN_EXPLORE( "Garmin Explore", "com.garmin.android.apps.explore" ),
      AB_SYNAPSE_GARMIN( "AB Synapse - Garmin", "com.ab.garmin.tactix" ),
      FACEBOOK( "Facebook", "com.facebook.katana" ),
      TWITTER( "Twitter", "com.twitter.android" ),
      STRAVA( "Strava", "com.strava" );
      

      private String displayName;
      private String packageName;
      
      private AppEnum( String displayName, String packageName )
      {
         this.displayName = displayName;
         this.packageName = packageName;
      }
      
      public String getDisplayName()
      {
         return displayName;
      }
      
      public String getPackageName()
      {
         return packageName;
      }
   }
}
