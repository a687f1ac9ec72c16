package app.di3

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import javax.inject.Provider
import timber.log.Timber

/**
 * This maps a worker class name to a registered ChildWorkerFactory. Returning null lets WorkManager
 * fall back to its default worker creation.
 */
class InjectingWorkerFactory @Inject constructor(
  private val workerFactories: Map<Class<*>, @JvmSuppressWildcards Provider<ChildWorkerFactory>>,
) :
  WorkerFactory() {
  override fun createWorker(
    appContext: Context,
    workerClassName: String,
    workerParameters: WorkerParameters,
  ): ListenableWorker? {
    val worker = try {
      Class.forName(workerClassName)
    } catch (ex: ClassNotFoundException) {
      Timber.e(ex)
      null
    } catch (t: Throwable) {
      Timber.e(t)
      null
    }
    if (worker != null) {
      // First registered worker class that can stand in for the requested one
      val foundFactory =
        workerFactories.entries.find { worker.isAssignableFrom(it.key) }?.value

      if (foundFactory != null) {
        return foundFactory.get().createWorker(appContext, workerParameters)
      } else {
        Timber.e("Unable to find %s", worker)
      }
    }
    return null
  }
}
