package com.garmin.android.deviceinterface.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.slf4j.LoggerFactory;

public class BroadcastUtil
{
   private static final String TAG = "GDI#" + BroadcastUtil.class.getSimpleName();
   private static final String INTENT_PREFIX = "com.garmin.android.deviceinterface.utils.";
   /**
    * Extra key carrying the sender's package name on public global broadcasts.
    */
   public static final String EXTRA_SOURCE_PACKAGE = INTENT_PREFIX + "EXTRA_SOURCE_PACKAGE";

   /**
    * Util to broadcast globally
    * 
    * @param action
    *           Action of the broadcast
    * @param context
    *           Context, global broadcast would be ignored if null
    */
   public static void broadcastGlobal(String action, String msg, Context context)
   {
      broadcastGlobal(action, null, msg, context);
   }

   /**
    * Util to broadcast locally
    * 
    * @param action
    *           Action of the broadcast
    * @param context
    *           Context, local broadcast would be ignored if null
    */
   public static void broadcastLocal(String action, String msg, Context context)
   {
      broadcastLocal(action, null, msg, context);
   }

   /**
    * Util to broadcast globally with extra data
    * 
    * @param action
    *           Action of the broadcast
    * @param extra
    *           Data to broadcast [optional]
    * @param context
    *           Context, global broadcast would be ignored if null
    */
   public static void broadcastGlobal(String action, Bundle extra, String msg, Context context)
   {
      if( context != null )
      {
         // Receivers of this path must hold the app's RECEIVE_BROADCASTS permission.
         sendGlobalBroadcast( action, extra, msg, context, getBroadcastPermission( context ) );
      }
   }

   /**
    * Util to broadcast locally with extra data
    * 
    * @param action
    *           Action of the broadcast
    * @param extra
    *           Data to broadcast [optional]
    * @param context
    *           Context, local broadcast would be ignored if null
    */
   public static void broadcastLocal(String action, Bundle extra, String msg, Context context)
   {
      if( context == null || TextUtils.isEmpty(action) )
      {
         // do not broadcast locally if context or action are empty.
         return;
      }

      // Construct intent
      Intent intent = new Intent( action );
      // attach extra data if present
      if( extra != null )
      {
         intent.putExtras( extra );
      }

      // A non-empty msg is used as the logger name, not as log text.
      LoggerFactory.getLogger( TextUtils.isEmpty(msg) ? TAG : msg ).debug( "Local broadcasting " + intent.getAction() + " " + intent.getExtras() );
      // Local delivery goes through LocalBroadcastManager, not through Context.sendBroadcast.
      LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
   }

   /**
    * Util to broadcast locally & globally with extra data
    * 
    * @param action
    *           Action of the broadcast
    * @param extra
    *           Data to broadcast [optional]
    * @param context
    *           Context, both broadcasts would be ignored if null
    */
   public static void broadcastBothLocalAndGlobal(String action, Bundle extra, String msg, Context context)
   {
      if( context == null || TextUtils.isEmpty(action) )
      {
         // do not broadcast if context or action are empty.
         return;
      }

      // Construct intent
      Intent intent = new Intent( action );
      // attach extra data if present
      if( extra != null )
      {
         intent.putExtras( extra );
      }

      LoggerFactory.getLogger( TextUtils.isEmpty(msg) ? TAG : msg ).debug( "Local & global broadcasting " + intent.getAction() + " " + intent.getExtras() );
      LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
      // The same intent goes to both channels. Unlike sendGlobalBroadcast, this global send adds
      // no NEW_TASK flag, no package limit and no source package extra.
      context.sendBroadcast( intent, getBroadcastPermission(context) );
   }

   /**
    * Util to broadcast public globally with extra data, without a receiver permission.
    * The source package name is added to the extras if present.
    * 
    * @param action
    *           Action of the broadcast
    * @param extra
    *           Data to broadcast [optional]
    * @param context
    *           Context, global broadcast would be ignored if null
    */
   @Deprecated
   public static void broadcastPublicGlobal( String action, Bundle extra, String msg, Context context )
   {
      if( context != null )
      {
         // A null permission means receivers need no permission to get it.
         sendGlobalBroadcast( action, extra, msg, context, null );
      }
   }

   /**
    * Permission required to receive internal broadcasts
    *
    * @return String of the permission.
    */
   public static String getBroadcastPermission(Context context)
   {
       // For package "com.example.app" this gives "com.example.app.permission.RECEIVE_BROADCASTS".
       // Receivers must hold it.
       return context.getPackageName() + ".permission.RECEIVE_BROADCASTS";
   }

   /**
    * Permission required to receive third party broadcasts
    *
    * @return String of the permission.
    */
   public static String getThirdPartyBroadcastPermission(Context context)
   {
       return context.getPackageName() + ".permission.RECEIVE_THIRD_PARTY_BROADCASTS";
   }

   /**
    * Util to broadcast globally
    */
   private static void sendGlobalBroadcast( String action, Bundle extras, String msg, Context context, String permission )
   {
      // An empty action sends nothing, so the broadcastGlobal overloads skip it without notice.
      if( !TextUtils.isEmpty( action ) )
      {
         Intent i = new Intent( action );
         i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
         // attach extra data if present
         if( extras != null )
         {
            // Only public broadcasts (no permission) get the source package, and only when extras
            // exist. The caller's bundle is modified in place.
            if (permission == null) {
               extras.putString(BroadcastUtil.EXTRA_SOURCE_PACKAGE, context.getPackageName());
            }
            i.putExtras( extras );
         }

         // From API 34 the intent is limited to this app's own package, so receivers in other apps
         // do not get it even if they hold the permission.
         if( Build.VERSION.SDK_INT >= 34 )
         {
            i.setPackage(context.getPackageName());
         }

         LoggerFactory.getLogger( TextUtils.isEmpty(msg) ? TAG : msg ).debug( "Global broadcasting " + i.getAction() + " " + i.getExtras() );
         context.sendBroadcast( i, permission );
      }
   }
};
