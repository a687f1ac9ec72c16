/*
 * Holds the default settings for the fetch2 download library as static constants, assigned once in
 * the static initializer and read through matching getters. The defaults allow every network type,
 * use normal priority, no error and status NONE, sort priorities ascending, and use the
 * UPDATE_ACCORDINGLY enqueue action.
 */
package app.fetch;

import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.PrioritySort;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Downloader;

import app.download.DownloadLogger;
import app.download.LoggerImpl;

import download.events.ChainStep;
import download.events.NavigationStatusHolder;

public abstract class DefaultFetchConfig {
   public static final NetworkType defaultNetworkType;
   /**
    * A second network-type constant set to GLOBAL_OFF, kept apart from the default of ALL.
    */
   public static final NetworkType globalOffNetworkType;
   public static final Priority defaultPriority;
   public static final com.tonyodev.fetch2.Error defaultError;
   public static final Status defaultStatus;
   public static final PrioritySort defaultPrioritySort;
   public static final EnqueueAction defaultEnqueueAction;
   public static final Downloader defaultDownloader;
   /**
    * Holds a ChainStep instance as a Downloader, separate from defaultDownloader.
    */
   public static final Downloader defaultLogger;
   public static final DownloadLogger defaultLoggerConfig;

   public static final NetworkType getDefaultNetworkType() {
      return defaultNetworkType;
   }

   public static final NetworkType getGlobalOffNetworkType() {
      return globalOffNetworkType;
   }

   public static final Priority getDefaultPriority() {
      return defaultPriority;
   }

   public static final com.tonyodev.fetch2.Error getDefaultError() {
      return defaultError;
   }

   public static final Status getDefaultStatus() {
      return defaultStatus;
   }

   public static final PrioritySort getDefaultPrioritySort() {
      return defaultPrioritySort;
   }

   public static final EnqueueAction getDefaultEnqueueAction() {
      return defaultEnqueueAction;
   }

   public static final Downloader getDefaultDownloader() {
      return defaultDownloader;
   }

   public static final Downloader getDefaultLogger() {
      return defaultLogger;
   }

   public static final DownloadLogger getDefaultLoggerConfig() {
      return defaultLoggerConfig;
   }

   static {
      defaultNetworkType = NetworkType.ALL;
      globalOffNetworkType = NetworkType.GLOBAL_OFF;
      defaultPriority = Priority.NORMAL;
      defaultError = com.tonyodev.fetch2.Error.NONE;
      defaultStatus = Status.NONE;
      defaultPrioritySort = PrioritySort.ASC;
      defaultEnqueueAction = EnqueueAction.UPDATE_ACCORDINGLY;
      // Each Downloader and logger constant is created once here, so every getter call returns the
      // same shared instance; the logger configuration is built with a false flag and the tag
      // fetch2.
      defaultDownloader = new NavigationStatusHolder();
      defaultLogger = new ChainStep();
      defaultLoggerConfig = new LoggerImpl(false, "fetch2");
   }
}
