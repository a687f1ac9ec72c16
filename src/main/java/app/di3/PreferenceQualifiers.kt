/*
 * Declares one Dagger qualifier per preferences binding. An injection point matches only a
 * provider that carries the same annotation, so two RxSharedPreferences parameters can reach
 * different files. Runtime retention keeps the annotations visible through reflection. Renaming
 * one means changing it on its provider and on every injection point together.
 */
package app.di3

import javax.inject.Qualifier

// Qualifiers of SharedPreferencesModule: each names one preferences file (SharedPreferences) or its
// reactive wrapper (the Rx ones), so that the module's providers tell them apart.

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AccountDataConsentPreferences

/**
 * Wraps the account_data_consent_accepted file that DataConsentRepository reads.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AccountDataConsentRxPreferences

/**
 * One of four qualifiers with no Rx partner in the module; its file is app_updates.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppUpdatesPreferences

/**
 * The chosen_primary_collection file feeds DevicePairingCache together with the device DAO.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ChosenPrimaryCollectionPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ChosenPrimaryCollectionRxPreferences

/**
 * No repository is built on the country file; callers inject it directly.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CountryPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CountryRxPreferences

/**
 * Bound as a singleton over the PreferenceManager default file, which ExploreWeatherHelperImpl
 * reads through the Rx form.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultRxPreferences

/**
 * This pair carries the whats_new file that WhatsNewRepository reads.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DeviceAddPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DeviceAddRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FeedbackPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FeedbackRxPreferences

/**
 * This pair carries the add-to-device-collection file, which OnboardingPrefs and
 * AddToCollectionPrompt share.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GeneralPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class GeneralRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ImportMapDirectoryPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ImportMapDirectoryRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LegacyAuthPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LegacyAuthRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MapAutomaticDownloadSettingsPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MapAutomaticDownloadSettingsRxPreferences

/**
 * The map_page file backs MapSettingsRepository.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MapPagePreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MapPageRxPreferences

/**
 * The mb_tester file backs MapFeatureSettings.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MbTesterPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MbTesterRxPreferences

/**
 * The message_settings file has no Rx partner and no repository in the module.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MessageSettingsPreferences

/**
 * Paired with the PresetsMessagesIncludeLocation file to build MessageLocationSettings. The two Rx
 * arguments differ only by qualifier.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MessagesWebSyncPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MessagesWebSyncRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PairedDevicesPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PairedDevicesRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PresetsMessagesIncludeLocationPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PresetsMessagesIncludeLocationRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchSettingsPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchSettingsRxPreferences

/**
 * Its Rx partner is SeenHandheldPairingRxPreferences, whose name drops the word Prompt.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SeenHandheldPairingPromptPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SeenHandheldPairingRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SeenNewFeaturesPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SeenNewFeaturesRxPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SimultaneousTrackingPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class WeatherLocationNotificationPreferences

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class WebSyncSerializationFormatPreferences

/**
 * Wraps the web_sync_serialization_format file for WebSyncSerializationFormatRepository.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class WebSyncSerializationFormatRxPreferences
