/*
 * Stores the user's data-consent acceptance state, an answer timeout and a last-update timestamp
 * as three preferences. Only the acceptance state is read back here, converted through
 * DataConsentAcceptanceState.fromName. All three are removed together by clearAllAsync.
 */
package util

import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * A repository to store information about user's consent answer.
 */
class DataConsentRepository(rxSharedPreferences: RxSharedPreferences) {

    private val acceptanceState = rxSharedPreferences.getString(
        "DATA_CONSENT_ACCEPTANCE_STATE",
        "None"
    )

    private val answerTimeout = rxSharedPreferences.getLong(
        "CONSENT_ANSWER_TIMEOUT",
        CONSENT_ANSWER_TIMEOUT_MILLIS
    )

    private val lastUpdateTimestamp = rxSharedPreferences.getLong(
        "LAST_UPDATE_TIMESTAMP",
        0
    )

    companion object {
        // 24 hours is 86,400,000 ms, the value used when no timeout is stored.
        private val CONSENT_ANSWER_TIMEOUT_MILLIS = TimeUnit.HOURS.toMillis(24)
    }

    fun getAcceptanceState(): DataConsentAcceptanceState {
        return DataConsentAcceptanceState.fromName(acceptanceState.get())
    }

    fun clearAllAsync(): Completable {
        // The deletes run only when the Completable is subscribed, not when clearAllAsync is
        // called.
        return Completable.fromCallable {
            acceptanceState.delete()
            answerTimeout.delete()
            lastUpdateTimestamp.delete()
        }
    }

}
