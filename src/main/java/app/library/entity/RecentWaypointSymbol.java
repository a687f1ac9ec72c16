/*
 * Immutable value pairing an entry id with a raw waypoint symbol integer. Equality and hashing
 * both use the two fields, so two instances match only when id and symbol agree.
 */
package app.library.entity;

public final class RecentWaypointSymbol {
    public final long entryId;
    public final int rawSymbol;

    public final long getEntryId() {
        return this.entryId;
    }

    public final int getRawSymbol() {
        return this.rawSymbol;
    }

    /**
     * Uses entry id 0, so the result equals only other instances that also have id 0 and the same
     * raw symbol.
     */
    public RecentWaypointSymbol(int rawSymbol) {
        this(0L, rawSymbol);
    }

    public RecentWaypointSymbol(long entryId, int rawSymbol) {
        this.entryId = entryId;
        this.rawSymbol = rawSymbol;
    }

    /**
     * The same reference returns true at once. Otherwise the other object must be this type with
     * equal entryId and rawSymbol, and null or any other type yields false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RecentWaypointSymbol) {
                RecentWaypointSymbol symbol = (RecentWaypointSymbol) other;
                if (this.entryId == symbol.entryId) {
                    if (this.rawSymbol == symbol.rawSymbol) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Hashes both fields with the multiply-by-31 scheme, keeping it consistent with equals.
     */
    public int hashCode() {
        int result = Long.hashCode(this.entryId);
        result = result * 31 + Integer.hashCode(this.rawSymbol);

        return result;
    }

    public String toString() {
        return "RecentWaypointSymbolEntity(id=" + this.entryId + ", rawSymbol=" + this.rawSymbol + ")";
    }
}
