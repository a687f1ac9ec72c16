package com.garmin.android.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Simple mechanism for calling code from a background thread, providing a
 * result and notify completion on the handler's looper thread.
 * 
 * For the purposes of this class, a result of {@code null} is considered
 * a valid result, and not a failure.
 */
public class AsyncTask<T> implements Callable<T>, Future<T>, Handler.Callback
{
   /**
    * mFutureTask wraps InternalCallable. mFuture stays null until start or call takes the task.
    */
   protected FutureTask<T> mFutureTask;
   protected Future<?> mFuture;
   protected Handler mHandler;
   protected Callable<? extends T> mCallable;
   protected T mResults;
   
   protected ArrayList<AsyncTaskListener<? super T>> mListeners =
      new ArrayList< AsyncTaskListener<? super T> >();
   
   private static final int MESSAGE_DONE = 1;
   
   // ------------------------------------------------------------------------
   
   
   public class InternalCallable implements Callable<T>
   {
      private InternalCallable()
      {
      }
      
      @Override
      public T call() throws Exception
      {
         try
         {
            mResults = doCall();
         }
         finally
         {
            // In finally so listeners are told even when doCall throws. In that case mResults
            // still holds the initial result.
            mHandler.sendMessage( mHandler.obtainMessage( MESSAGE_DONE,
                  mResults ) );
         }
         return mResults;
      }
   }
   
   // ------------------------------------------------------------------------
   
   
   public AsyncTask()
   {
      this( null, null );
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Construct the task with a result
    * 
    * @param result initial intermediate result
    */
   public AsyncTask( T result )
   {
      this( null, result );
   }
   
   // ------------------------------------------------------------------------
   
   /**
    * Construct the task with a result
    * 
    * @param result initial intermediate result
    */
   public AsyncTask( Callable<? extends T> callable, T result )
   {
      this( callable, result, Looper.getMainLooper() );
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Construct the task with a callable to execute asynchronously
    * 
    * @param callable Callable that will execute as the async task
    */
   public AsyncTask( Callable<? extends T> callable, T result, Looper looper )
   {
      final FutureTask<T> futureTask = new FutureTask<T>( new InternalCallable() );
      mFutureTask = futureTask;
      // Completion callbacks run on this looper's thread, which is the main thread by default.
      mHandler = new Handler( looper, this );
      mCallable = callable;
      mResults = result;
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Get notifications of completion on the main thread.
    * 
    * @param listener callback to receive completion notification on
    *    the main thread.
    */
   public void addListener( AsyncTaskListener<? super T> listener )
   {
      synchronized( this )
      {
         if( !mListeners.contains( listener ) )
         {
            mListeners.add( listener );
         }
      }
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Callable {@code doCall} method will be executed inside the executing
    * context if the {@code AsyncTask#start} method is not called.
    */
   @Override
   public T call() throws InterruptedException, ExecutionException
   {
      boolean start = false;
      
      synchronized( this )
      {
         // If start was never called, the task runs here on the caller's thread; otherwise this
         // waits for the running one. mFuture = this only marks the task as taken.
         if ( mFuture == null )
         {
            mFuture = this;
            start = true;
         }
      }
      
      if ( start )
      {
         mFutureTask.run();
      }
      // Exceptions from doCall surface here wrapped in ExecutionException.
      return mFutureTask.get();
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Cancel the executing task
    */
   @Override
   public boolean cancel( boolean mayInterruptIfRunning )
   {
      // If cancelled before it runs, InternalCallable never executes, so no completion message is
      // posted and listeners are not called.
      return mFutureTask.cancel( mayInterruptIfRunning );
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Executed in a background thread as the async task.
    * 
    * @return async results generated by this method
    * @throws Exception
    */
   public T doCall() throws Exception
   {
      // mCallable is null for the constructors that take none, so such tasks must override this.
      return mCallable.call();
   }
   
   // ------------------------------------------------------------------------
   
   
   @Override
   public T get() throws InterruptedException, ExecutionException
   {
      return mFutureTask.get();
   }
   
   // ------------------------------------------------------------------------
   
   
   @Override
   public T get( long timeout, TimeUnit unit ) throws InterruptedException,
      ExecutionException, TimeoutException
   {
      return mFutureTask.get( timeout, unit );
   }
   
   // ------------------------------------------------------------------------
   
   
   public T getIntermediateResults()
   {
      // Holds the initial value until doCall finishes, then the computed result.
      return mResults;
   }
   
   // ------------------------------------------------------------------------
   
   
   @Override
   public boolean handleMessage( Message message )
   {
      switch( message.what )
      {
      case MESSAGE_DONE:
         ArrayList<AsyncTaskListener<? super T>> listeners;
         synchronized( this )
         {
            listeners = new ArrayList<AsyncTaskListener<? super T>>( mListeners );
         }
         for( AsyncTaskListener<? super T> listener : listeners )
         {
            listener.asyncTaskComplete( this );
         }
         // Only MESSAGE_DONE is consumed. Other messages fall through to the handler.
         return true;
      }
      return false;
   }
   
   // ------------------------------------------------------------------------
   
   
   @Override
   public boolean isCancelled()
   {
      return mFutureTask.isCancelled();
   }
   
   // ------------------------------------------------------------------------
   
   
   @Override
   public boolean isDone()
   {
      return mFutureTask.isDone();
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Remove a previously added listener
    * 
    * @param listener listener to remove
    */
   public void removeListener( AsyncTaskListener<? super T> listener )
   {
      synchronized( this )
      {
         mListeners.remove( listener );
      }
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Start the async task in a background thread
    */
   public void start()
   {
      synchronized( this )
      {
         // Only the first start or call takes effect. Later ones are ignored.
         if( mFuture == null )
         {
            // One new thread per task. Calling shutdown right after submit still lets the task
            // finish, and the thread is then released.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            mFuture = executor.submit( mFutureTask );
            executor.shutdown();
         }
      }
   }
   
   // ------------------------------------------------------------------------
   
   
   /**
    * Start the async task in a provided execution context
    * 
    * @param service executor context to use for the async task
    */
   public void start( ExecutorService service )
   {
      synchronized( this )
      {
         if( mFuture == null )
         {
            // The caller keeps ownership of the service; it is not shut down here.
            mFuture = service.submit( mFutureTask );
         }
      }
   }
   
   // ------------------------------------------------------------------------
}
