/*
 * Keeps one process-wide instance, built lazily by the holder object on the first getInstance
 * call, which stores an AssetManager and passes it to native code.
 */
package com.garmin.nativemapengine

import android.content.res.AssetManager

class NativeAndroidSupport {

  companion object {
    fun getInstance(): NativeAndroidSupport {
      return Holder.instance
    }
  }

  private object Holder {
    val instance = NativeAndroidSupport()
  }

  private var assetManager: AssetManager? = null

  /**
   * Each call replaces the stored manager and hands the new one to native code.
   */
  fun setAssetManager(assetManager: AssetManager) {
    this.assetManager = assetManager
    setNativeAssetManagerSingleton(assetManager)
  }

  private external fun setNativeAssetManagerSingleton(assetManager: AssetManager)
}
