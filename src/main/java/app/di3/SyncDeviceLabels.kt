package app.di3

import javax.inject.Qualifier

/** Qualifier of SyncModule's default names of synced objects (DefaultNames). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SyncDeviceLabels
