/*
 * Holds four on/off flags for map display elements, with value equality over all four. The
 * data-field and scale-bar flags are public fields that can be changed, while the current-activity
 * and message flags are fixed at construction. The getters return the fields as they are.
 */
package ui.map;

public final class MapsSettingsVisibilities {
    /**
     * Because this field can change, changing it on an instance already used as a hash key changes
     * its hashCode, and the instance can then no longer be found in a HashMap or HashSet.
     */
    public boolean dataFieldVisibility;
    public boolean scaleBarVisibility;
    public final boolean currentActivityVisibility;
    public final boolean messageVisibility;

    public MapsSettingsVisibilities(boolean dataFieldVisibility, boolean scaleBarVisibility, boolean currentActivityVisibility, boolean messageVisibility) {
        this.dataFieldVisibility = dataFieldVisibility;
        this.scaleBarVisibility = scaleBarVisibility;
        this.currentActivityVisibility = currentActivityVisibility;
        this.messageVisibility = messageVisibility;
    }

    public final boolean getCurrentActivityVisibility() {
        return this.currentActivityVisibility;
    }

    public final boolean getDataFieldVisibility() {
        return this.dataFieldVisibility;
    }

    public final boolean getMessageVisibility() {
        return this.messageVisibility;
    }

    public final boolean getScaleBarVisibility() {
        return this.scaleBarVisibility;
    }

    /**
     * Compares the flags one by one and stops at the first difference, so two separate objects
     * with the same four values are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapsSettingsVisibilities)) {
            return false;
        }
        MapsSettingsVisibilities mapsSettingsVisibilities = (MapsSettingsVisibilities) other;
        if (this.dataFieldVisibility != mapsSettingsVisibilities.dataFieldVisibility) {
            return false;
        }
        if (this.scaleBarVisibility != mapsSettingsVisibilities.scaleBarVisibility) {
            return false;
        }
        if (this.currentActivityVisibility != mapsSettingsVisibilities.currentActivityVisibility) {
            return false;
        }
        return this.messageVisibility == mapsSettingsVisibilities.messageVisibility;
    }

    @Override
    public int hashCode() {
        // Combines the flags with the usual multiply-by-31 scheme. Boolean.hashCode gives 1231 for
        // true and 1237 for false, so all four flags false yields ((1237*31+1237)*31+1237)*31+1237
        // = 38079808.
        return ((Boolean.hashCode(this.dataFieldVisibility) * 31 + Boolean.hashCode(this.scaleBarVisibility)) * 31 + Boolean.hashCode(this.currentActivityVisibility)) * 31 + Boolean.hashCode(this.messageVisibility);
    }

    @Override
    public String toString() {
        return "MapsSettingsVisibilities(dataFieldVisibility=" + this.dataFieldVisibility + ", scaleBarVisibility=" + this.scaleBarVisibility + ", currentActivityVisibility=" + this.currentActivityVisibility + ", messageVisibility=" + this.messageVisibility + ")";
    }
}
