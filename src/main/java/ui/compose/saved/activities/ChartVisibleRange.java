/*
 * Immutable value that describes a chart's visible x range and the x range of its entries, with
 * value-based equals and hashCode.
 */
package ui.compose.saved.activities;

public final class ChartVisibleRange {
    public final float endEntryX;

    public final float endVisibleX;

    public final float startEntryX;

    public final float startVisibleX;

    /**
     * Nothing checks that a start is not past its end; the values are stored as given.
     */
    public ChartVisibleRange(float startVisibleX, float endVisibleX, float startEntryX, float endEntryX) {
        this.startVisibleX = startVisibleX;
        this.endVisibleX = endVisibleX;
        this.startEntryX = startEntryX;
        this.endEntryX = endEntryX;
    }

    @Override
    public String toString() {
        return "ChartVisibleRange(startVisibleX=" + this.startVisibleX + ", endVisibleX=" + this.endVisibleX + ", startEntryX=" + this.startEntryX + ", endEntryX=" + this.endEntryX + ")";
    }

    public final float getEndEntryX() {
        return this.endEntryX;
    }

    public final float getStartEntryX() {
        return this.startEntryX;
    }

    @Override
    public int hashCode() {
        // The hash combines the four floats in constructor order, multiplying by 31 between steps.
        return (((((Float.hashCode(this.startVisibleX) * 31) + Float.hashCode(this.endVisibleX)) * 31) + Float.hashCode(this.startEntryX)) * 31) + Float.hashCode(this.endEntryX);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChartVisibleRange)) {
            return false;
        }
        ChartVisibleRange chartVisibleRange = (ChartVisibleRange) other;
        // Float.compare makes NaN equal to itself and separates 0.0f from -0.0f, so ranges that
        // differ only in the sign of a zero are unequal, which matches Float.hashCode.
        return Float.compare(this.startVisibleX, chartVisibleRange.startVisibleX) == 0 && Float.compare(this.endVisibleX, chartVisibleRange.endVisibleX) == 0 && Float.compare(this.startEntryX, chartVisibleRange.startEntryX) == 0 && Float.compare(this.endEntryX, chartVisibleRange.endEntryX) == 0;
    }
}
