/*
 * Models two kinds of contact sync payload as a closed set of value-like classes. Contact carries
 * a transaction id, a digest, and lists of contact entities and delete entities. InternalContact
 * carries an internal digest with an app transaction hash string. Each subclass hand-writes
 * equals, hashCode and toString over all of its constructor fields, so instances compare by value
 * rather than by reference.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.tables.DeleteEntity
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.sync.library.web.SyncUpdates

/**
 * Sealed, so a when over it can be exhaustive without an else branch, because every subclass must
 * be declared in the same package and module.
 */
sealed class ContactSyncItem {
    /**
     * Equality covers all four fields. updates and deletes are lists compared by content.
     */
    class Contact(
        val currentTransactionId: Long,
        val digest: SyncUpdates.ContactUpdates,
        val updates: List<InreachContactEntity>,
        val deletes: List<DeleteEntity>
    ) : ContactSyncItem() {
        /**
         * Returns false for any other type, including InternalContact, and stops at the first
         * field that differs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Contact) return false

            if (currentTransactionId != other.currentTransactionId) return false
            if (digest != other.digest) return false
            if (updates != other.updates) return false
            if (deletes != other.deletes) return false

            return true
        }

        /**
         * Folds in exactly the fields equals compares, in the same order, as 31 * result + next
         * hash; with currentTransactionId = 1 the seed is 1 and the next step gives 31 +
         * digest.hashCode().
         */
        override fun hashCode(): Int {
            var result = currentTransactionId.hashCode()
            result = 31 * result + digest.hashCode()
            result = 31 * result + updates.hashCode()
            result = 31 * result + deletes.hashCode()
            return result
        }

        override fun toString(): String =
            "Contact(currentTransactionId=$currentTransactionId, digest=$digest, updates=$updates, deletes=$deletes)"
    }

    /**
     * Has no transaction id or entity lists; two instances match only when both the digest and the
     * hash string are equal.
     */
    class InternalContact(val digest: SyncUpdates.InternalContactUpdates, val appTransactionHash: String) :
        ContactSyncItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InternalContact) return false

            if (digest != other.digest) return false
            if (appTransactionHash != other.appTransactionHash) return false

            return true
        }

        /**
         * Uses the same two fields as equals, so equal instances produce equal hashes.
         */
        override fun hashCode(): Int {
            var result = digest.hashCode()
            result = 31 * result + appTransactionHash.hashCode()
            return result
        }

        override fun toString(): String =
            "InternalContact(digest=$digest, appTransactionHash=$appTransactionHash)"
    }
}
