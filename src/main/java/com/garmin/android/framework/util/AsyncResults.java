/*
 * Keeps an ordered list of results of type T, guarded by the instance lock, and tells registered
 * listeners about each newly added batch on the main thread. Every add method appends under
 * synchronized(this) and then posts a message whose payload is an array of only the new items to a
 * Handler bound to the main looper; handleMessage hands that array to each listener. Readers get
 * one item by index, the count, or a copy of the list, so callers never hold a reference to the
 * internal list.
 */
package com.garmin.android.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AsyncResults<T>
{
   private static final int MESSAGE_NEW_RESULTS = 1;
   
   public class ResultHandler extends Handler
   {
      public ResultHandler()
      {
         super( Looper.getMainLooper() );
      }
      
      @Override
      public void handleMessage( Message msg )
      {
         switch( msg.what )
         {
         case MESSAGE_NEW_RESULTS:
            Object objs[] = (Object[])msg.obj;
            // Listeners run while this instance's lock is held, so add and read calls from other
            // threads wait until every listener returns; iterating over a copy lets a listener add
            // or remove listeners without breaking the loop.
            synchronized( AsyncResults.this )
            {
               for( Iterator<AsyncResultsListener<T>> iterator = new ArrayList<AsyncResultsListener<T>>( mListeners ).iterator(); iterator.hasNext(); )
               {
                  AsyncResultsListener<T> listener = iterator.next();
                  listener.notifyNewResults( (T[])objs );
               }
            }
         break;
         }
         
         super.handleMessage( msg );
      }
   };
   
   
   private ArrayList<T> mResults;
   private ArrayList<AsyncResultsListener<T>> mListeners;
   private Class<T> mClazz;
   private Handler mHandler = new ResultHandler();
   
   public AsyncResults( Class<T> clazz )
   {
      mClazz = clazz;
      mResults = new ArrayList<T>();
      mListeners = new ArrayList<AsyncResultsListener<T>>();
   }
   
   public void addListener( AsyncResultsListener<T> listener )
   {
      synchronized( this )
      {
         if( !mListeners.contains( listener ) )
         {
            mListeners.add( listener );
         }
      }
   }
   
   public void addResult( T result )
   {
      new StringBuilder().append( "ResultContainer.addResult(" ).append(
            result ).append( ")" );
      // Array.newInstance with the stored class builds a real T array at runtime, since a generic
      // T array cannot be created directly; the T[] cast in handleMessage relies on this.
      T[] results = (T[])Array.newInstance( mClazz, 1 );
      results[ 0 ] = result;
      synchronized( this )
      {
         mResults.add( result );
      }
      mHandler.sendMessage( mHandler.obtainMessage( MESSAGE_NEW_RESULTS,
            results ) );
   }
   
   public void addResults( T[] results )
   {
      new StringBuilder().append( "ResultContainer.addResults( " )
            .append( results ).append( ")" );
      synchronized( this )
      {
         for( T result : results )
         {
            mResults.add( result );
         }
      }
      mHandler.sendMessage( mHandler.obtainMessage( MESSAGE_NEW_RESULTS,
            results ) );
   }
   
   public void addResults( Collection<? extends T> results )
   {
      new StringBuilder().append( "ResultContainer.addResults(" ).append(
            results ).append( ")" );
      synchronized( this )
      {
         mResults.addAll( results );
      }
      // The array is sized to the collection, so toArray fills it in place; a collection of 3
      // items yields a 3-element message payload.
      T[] objs = (T[])Array.newInstance( mClazz, results.size() );
      results.toArray( objs );
      mHandler.sendMessage( mHandler.obtainMessage( MESSAGE_NEW_RESULTS, objs ) );
   }
   
   public T get( int index )
   {
      synchronized( this )
      {
         return mResults.get( index );
      }
   }
   
   public ArrayList<T> getArray()
   {
      synchronized( this )
      {
         return new ArrayList<T>( mResults );
      }
   }
   
   public void removeListener( AsyncResultsListener<T> listener )
   {
      synchronized( this )
      {
         mListeners.remove( listener );
      }
   }
   
   public int size()
   {
      synchronized( this )
      {
         return mResults.size();
      }
   }
}
