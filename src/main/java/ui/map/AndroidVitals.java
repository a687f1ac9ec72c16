/*
 * Holds one immutable set of four measured values with value semantics: two instances are equal
 * exactly when all four fields match, and the hash code and text form are built from the same four
 * fields.
 */
package ui.map;

public final class AndroidVitals {
    /**
     * The fields are public and final, so the getters and direct field reads return the same
     * values; the constructor performs no range checks.
     */
    public final long totalTime;
    public final double relativeAverageCpuUsage;
    public final double averageMemoryUsage;
    public final int batteryPercentageDrop;

    public AndroidVitals(long totalTime, double relativeAverageCpuUsage, double averageMemoryUsage, int batteryPercentageDrop) {
        this.totalTime = totalTime;
        this.relativeAverageCpuUsage = relativeAverageCpuUsage;
        this.averageMemoryUsage = averageMemoryUsage;
        this.batteryPercentageDrop = batteryPercentageDrop;
    }

    public final double getAverageMemoryUsage() {
        return this.averageMemoryUsage;
    }

    public final int getBatteryPercentageDrop() {
        return this.batteryPercentageDrop;
    }

    public final double getRelativeAverageCpuUsage() {
        return this.relativeAverageCpuUsage;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AndroidVitals)) {
            return false;
        }
        AndroidVitals other = (AndroidVitals) obj;
        if (this.totalTime != other.totalTime) {
            return false;
        }
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which keeps equals consistent with Double.hashCode.
        if (Double.compare(this.relativeAverageCpuUsage, other.relativeAverageCpuUsage) != 0) {
            return false;
        }
        if (Double.compare(this.averageMemoryUsage, other.averageMemoryUsage) != 0) {
            return false;
        }
        if (this.batteryPercentageDrop != other.batteryPercentageDrop) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard multiply-by-31 fold; int overflow wraps silently. For example, totalTime 1 with
        // every other field 0 gives ((1*31+0)*31+0)*31+0 = 29791.
        return (((((Long.hashCode(this.totalTime) * 31) + Double.hashCode(this.relativeAverageCpuUsage)) * 31) + Double.hashCode(this.averageMemoryUsage)) * 31) + Integer.hashCode(this.batteryPercentageDrop);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AndroidVitals(totalTime=");
        sb.append(this.totalTime);
        sb.append(", relativeAverageCpuUsage=");
        sb.append(this.relativeAverageCpuUsage);
        sb.append(", averageMemoryUsage=");
        sb.append(this.averageMemoryUsage);
        sb.append(", batteryPercentageDrop=");
        sb.append(this.batteryPercentageDrop);
        sb.append(')');
        return sb.toString();
    }
}
