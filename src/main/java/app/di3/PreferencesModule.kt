package app.di3

import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import locale.LegalLocaleSelection
import locale.LocaleSelectionProvider

@Module
@InstallIn(SingletonComponent::class)
abstract class PreferencesModule {

    companion object PreferencesFactory {
        /**
         * Locale choices are stored in the injected SharedPreferences, through one shared store.
         */
        @Provides
        @Singleton
        @JvmStatic
        fun createPreferencesStore(
            sharedPreferences: SharedPreferences,
        ) : LegalLocaleSelection {
            return LegalLocaleSelection.SharedPreferencesStore(sharedPreferences)
        }

        /**
         * Always the DEFAULT_PROVIDER constant, shared as a singleton.
         */
        @Provides
        @Singleton
        @JvmStatic
        fun createDefaultProvider(): LocaleSelectionProvider {
            return LocaleSelectionProvider.DEFAULT_PROVIDER
        }
    }

}
