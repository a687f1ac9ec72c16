/*
 * Immutable value that holds a chart selection as an entry point and a highlight point, each with
 * x and y floats, and has value-based equals and hashCode.
 */
package ui.compose.saved.activities;

public final class ChartSelectionValue {
    public final float xEntry;

    public final float xHighlight;

    public final float yEntry;

    public final float yHighlight;

    /**
     * The argument order is x entry, y entry, x highlight, y highlight, which is not the field
     * declaration order.
     */
    public ChartSelectionValue(float xEntry, float yEntry, float xHighlight, float yHighlight) {
        this.xEntry = xEntry;
        this.yEntry = yEntry;
        this.xHighlight = xHighlight;
        this.yHighlight = yHighlight;
    }

    @Override
    public String toString() {
        return "ChartSelectionValue(xEntry=" + this.xEntry + ", yEntry=" + this.yEntry + ", xHighlight=" + this.xHighlight + ", yHighlight=" + this.yHighlight + ")";
    }

    public final float getXEntry() {
        return this.xEntry;
    }

    public final float getXHighlight() {
        return this.xHighlight;
    }

    @Override
    public int hashCode() {
        // Combines the four float hashes in constructor order with the usual multiplier 31, so
        // equal values hash alike.
        return (((((Float.hashCode(this.xEntry) * 31) + Float.hashCode(this.yEntry)) * 31) + Float.hashCode(this.xHighlight)) * 31) + Float.hashCode(this.yHighlight);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChartSelectionValue)) {
            return false;
        }
        ChartSelectionValue chartSelectionValue = (ChartSelectionValue) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with Float.hashCode.
        return Float.compare(this.xEntry, chartSelectionValue.xEntry) == 0 && Float.compare(this.yEntry, chartSelectionValue.yEntry) == 0 && Float.compare(this.xHighlight, chartSelectionValue.xHighlight) == 0 && Float.compare(this.yHighlight, chartSelectionValue.yHighlight) == 0;
    }
}
