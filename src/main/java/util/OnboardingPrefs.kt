package util

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable

/**
 * Persisted onboarding flags. Every flag defaults to false except shouldCheckNonCourseCapable.
 */
class OnboardingPrefs(rxSharedPreferences: RxSharedPreferences) {
	private val smartNotificationsWarningDismissed =
		rxSharedPreferences.getBoolean(
			"smart_notifications_warning_dismissed_status", false
		)
	private val notificationsBlocked =
		rxSharedPreferences.getBoolean(
			"user_has_blocked_notifications_for_permission_requests", false
		)
	private val backgroundLocationWarningDismissed =
		rxSharedPreferences.getBoolean(
			"background_location_permission_warning_dismissed_status", false
		)
	/**
	 * Defaults to true, so the check happens until a caller turns it off.
	 */
	private val shouldCheckNonCourseCapable =
		rxSharedPreferences.getBoolean(
			"should_make_check_for_non_course_capable_devices", true
		)
	private val hasSeenCourseTutorial =
		rxSharedPreferences.getBoolean(
			"has_user_seen_course_tutorial", false
		)
	private val hasSeenCourseCreatorInstruction =
		rxSharedPreferences.getBoolean(
			"has_user_seen_initial_course_creator_instruction", false
		)

	/**
	 * setNotificationsBlocked can only set this to true; only clearAllCompletable resets it to
	 * false.
	 */
	fun isNotificationsBlocked(): Boolean = notificationsBlocked.get()

	/**
	 * Function to check if the user has seen the course tutorial yet.
	 */
	fun hasSeenCourseTutorial(): Boolean = hasSeenCourseTutorial.get()

	/**
	 * Function to check if the user has seen the course creator instruction yet.
	 */
	fun hasSeenCourseCreatorInstruction(): Boolean = hasSeenCourseCreatorInstruction.get()

	/**
	 * Function to set if the user has seen the course tutorial yet.
	 */
	fun setHasSeenCourseTutorial(hasSeenTutorial: Boolean) {
		hasSeenCourseTutorial.set(hasSeenTutorial)
	}

	/**
	 * Function to set if the user has seen the course instruction yet.
	 */
	fun setHasSeenCourseCreatorInstruction(hasSeenCourseCreatorInstruction: Boolean) {
		this.hasSeenCourseCreatorInstruction.set(hasSeenCourseCreatorInstruction)
	}

	/**
	 * Function to check if we should check for devices that are non-course capable.
	 */
	fun shouldCheckNonCourseCapableDevices(): Boolean = shouldCheckNonCourseCapable.get()

	/**
	 * Function to set flag for whether should check for non-course capable devices.
	 */
	fun setShouldCheckNonCourseCapableFlag(flag: Boolean) {
		shouldCheckNonCourseCapable.set(flag)
	}

	/**
	 * Exposes the raw Preference, so callers can read, set or observe it directly.
	 */
	fun backgroundLocationWarning(): Preference<Boolean> = backgroundLocationWarningDismissed

	/**
	 * Function to observe whether or not we should show the smart notifications warning.
	 *
	 * @return an observable of boolean for whether the smart notification warning has been dismissed.
	 */
	fun observeSmartNotificationsWarning() = smartNotificationsWarningDismissed.asObservable()

	/**
	 * Function to set flag for if the smart notifications warning has been dismissed.
	 */
	fun setSmartNotificationsWarningFlag(flag: Boolean) {
		smartNotificationsWarningDismissed.set(flag)
	}

	/**
	 * Function to set flag for if notifications are blocked.
	 */
	fun setNotificationsBlocked() {
		notificationsBlocked.set(true)
	}

	/**
	 * Function to observe whether or not we should show the background location warning.
	 *
	 * @return an Observable for whether the background location warning has been dismissed.
	 */
	fun observeBackgroundLocationWarning() = backgroundLocationWarningDismissed.asObservable()

	/**
	 * @return a [Completable] that will clear stored variables in [OnboardingPrefs].
	 */
	fun clearAllCompletable(): Completable {
		// The deletes run only when the Completable is subscribed, not when this is called.
		// Afterwards each get returns its default again, including true for
		// shouldCheckNonCourseCapable.
		return Completable.fromCallable {
			smartNotificationsWarningDismissed.delete()
			shouldCheckNonCourseCapable.delete()
			hasSeenCourseTutorial.delete()
			hasSeenCourseCreatorInstruction.delete()
			backgroundLocationWarningDismissed.delete()
			notificationsBlocked.delete()
		}
	}

	/**
	 * Updates the flag for whether should check for non-course capable devices.
	 */
	fun updateShouldCheckNonCourseCapableFlag(flag: Boolean) {
		// Same effect as setShouldCheckNonCourseCapableFlag.
		setShouldCheckNonCourseCapableFlag(flag)
	}

	/**
	 * Updates the flag for if the smart notifications warning has been dismissed.
	 */
	fun updateSmartNotificationsWarningFlag(flag: Boolean) {
		// Same effect as setSmartNotificationsWarningFlag.
		setSmartNotificationsWarningFlag(flag)
	}
}
