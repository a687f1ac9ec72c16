/*
 * Holds a snapshot of one install session: its id, status, error code, byte counts, module and
 * language names, a resolution PendingIntent and split file intents. Getters return the stored
 * references directly. equals compares against any SplitInstallSessionState through its getters,
 * and hashCode mixes the same nine fields, so two equal instances of this class hash alike.
 */
package splitinstall;

import android.app.PendingIntent;

import java.util.List;

public final class SplitInstallSessionStateImpl extends SplitInstallSessionState {
    public final int errorCode;
    public final PendingIntent resolutionIntent;
    public final int sessionId;
    public final int status;
    public final List splitFileIntents;
    public final long totalBytesToDownload;
    /**
     * May be null; equals and hashCode treat null as distinct from an empty list.
     */
    public final List moduleNamesNullable;
    /**
     * May be null, and is handled the same way as moduleNamesNullable.
     */
    public final List languagesNullable;
    public final long bytesDownloaded;

    public SplitInstallSessionStateImpl(
            int sessionId,
            int status,
            int errorCode,
            long bytesDownloaded,
            long totalBytesToDownload,
            List moduleNamesNullable2,
            List languagesNullable2,
            PendingIntent resolutionIntent,
            List splitFileIntents) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNamesNullable = moduleNamesNullable2;
        this.languagesNullable = languagesNullable2;
        this.resolutionIntent = resolutionIntent;
        this.splitFileIntents = splitFileIntents;
    }

    @Override
    public final long getBytesDownloaded() {
        return this.bytesDownloaded;
    }

    @Override
    public final int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public final boolean equals(
            Object obj) {
        // The same reference skips the field-by-field comparison.
        if (obj == this) {
            return true;
        }
        // Accepts any SplitInstallSessionState, not only this class, and compares through its
        // getters. Primitives are compared with ==. Each of the four reference fields matches only
        // if both sides are null or equals() holds, so null module names never equal an empty
        // list.
        if (obj instanceof SplitInstallSessionState) {
            return this.sessionId == ((SplitInstallSessionState) obj).getSessionId() &&
                    this.status == ((SplitInstallSessionState) obj).getStatus() &&
                    this.errorCode == ((SplitInstallSessionState) obj).getErrorCode() &&
                    this.bytesDownloaded == ((SplitInstallSessionState) obj).getBytesDownloaded() &&
                    this.totalBytesToDownload ==
                            ((SplitInstallSessionState) obj).getTotalBytesToDownload() &&
                    (this.moduleNamesNullable == null ?
                            ((SplitInstallSessionState) obj).getModuleNames() == null :
                            this.moduleNamesNullable.equals(
                                    ((SplitInstallSessionState) obj).getModuleNames())) &&
                    (this.languagesNullable == null ?
                            ((SplitInstallSessionState) obj).getLanguages() == null :
                            this.languagesNullable.equals(
                                    ((SplitInstallSessionState) obj).getLanguages())) &&
                    (this.resolutionIntent == null ?
                            ((SplitInstallSessionState) obj).getResolutionIntent() == null :
                            this.resolutionIntent.equals(
                                    ((SplitInstallSessionState) obj).getResolutionIntent())) &&
                    (this.splitFileIntents == null ?
                            ((SplitInstallSessionState) obj).getSplitFileIntents() == null :
                            this.splitFileIntents.equals(
                                    ((SplitInstallSessionState) obj).getSplitFileIntents()));
        }
        // Objects of any other type, and null, are never equal.
        return false;
    }

    @Override
    public final PendingIntent getResolutionIntent() {
        return this.resolutionIntent;
    }

    @Override
    public final int getSessionId() {
        return this.sessionId;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Starts from sessionId ^ 1000003; for each further field it multiplies by 1000003 and
        // XORs in that field's hash, and int overflow simply wraps. Each long is folded by XORing
        // its high and low halves; for example, a bytesDownloaded of 0x100000005 folds to 1 ^ 5 =
        // 4. A null list contributes 0.
        int hashCode = (((((((((((this.sessionId ^ 1000003) * 1000003) ^ this.status) * 1000003) ^ this.errorCode) * 1000003)
                ^ ((int) (this.bytesDownloaded ^ (this.bytesDownloaded >>> 32)))) * 1000003)
                ^ ((int) (this.totalBytesToDownload ^ (this.totalBytesToDownload >>> 32)))) * 1000003)
                ^ (this.moduleNamesNullable == null ? 0 : this.moduleNamesNullable.hashCode())) * 1000003;
        List list = this.languagesNullable;
        int hashCode2 = (hashCode ^ (list == null ? 0 : list.hashCode())) * 1000003;
        PendingIntent pendingIntent = this.resolutionIntent;
        // A null resolution intent contributes 0, the same as the null lists.
        int hashCode3 = pendingIntent == null ? 0 : pendingIntent.hashCode();
        int i2 = (hashCode2 ^ hashCode3) * 1000003;
        List list2 = this.splitFileIntents;
        if (list2 != null) {
            i = list2.hashCode();
        }
        // A null splitFileIntents leaves i at 0, so the final XOR returns the hash unchanged.
        return i2 ^ i;
    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final long getTotalBytesToDownload() {
        return this.totalBytesToDownload;
    }

    @Override
    public final List getLanguages() {
        return this.languagesNullable;
    }

    @Override
    public final List getModuleNames() {
        return this.moduleNamesNullable;
    }

    @Override
    public final List getSplitFileIntents() {
        return this.splitFileIntents;
    }

    @Override
    public final String toString() {
        String str = "SplitInstallSessionState{sessionId=";
        String str2 = ", status=";
        String str3 = ", errorCode=";
        String str4 = ", bytesDownloaded=";
        String str5 = ", totalBytesToDownload=";
        String str6 = ", moduleNamesNullable=";
        String str7 = ", languagesNullable=";
        String str8 = ", resolutionIntent=";
        String str9 = ", splitFileIntents=";
        String str10 = "}";
        // Lists every field in constructor order, printing null references as "null", for example
        // "SplitInstallSessionState{sessionId=3, status=2, ...}".
        String sb = str + this.sessionId + str2 + this.status + str3 + this.errorCode + str4 +
                this.bytesDownloaded + str5 + this.totalBytesToDownload + str6 +
                this.moduleNamesNullable + str7 + this.languagesNullable + str8 +
                this.resolutionIntent + str9 + this.splitFileIntents + str10;
        return sb;
    }
}
