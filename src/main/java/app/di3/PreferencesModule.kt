/*
 * Provides the legal-locale selection, backed by SharedPreferences, and a default locale store,
 * each as one app-wide instance.
 */
package app.di3

import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import legal.LegalLocaleSelection
import legal.LegalLocaleStore

@Module
@InstallIn(SingletonComponent::class)
abstract class PreferencesModule {

    companion object PreferencesFactory {
        @Provides
        @Singleton
        @JvmStatic
        fun createPreferencesStore(
            sharedPreferences: SharedPreferences,
        ) : LegalLocaleSelection {
            // Which SharedPreferences file is used depends on what the graph binds for
            // SharedPreferences.
            return LegalLocaleSelection.SharedPreferencesStore(sharedPreferences)
        }

        /**
         * The legal locales of the documents, one store shared as a singleton.
         */
        @Provides
        @Singleton
        @JvmStatic
        fun createDefaultProvider(): LegalLocaleStore {
            return LegalLocaleStore()
        }
    }

}
