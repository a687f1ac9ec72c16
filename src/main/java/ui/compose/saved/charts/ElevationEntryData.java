/*
 * Immutable value pairing a float grade with an int fillColor, exposed both as public final fields
 * and through getters, with equality, hashing and text all built from both values.
 */
package ui.compose.saved.charts;

public final class ElevationEntryData {
    public final float grade;

    public final int fillColor;

    public ElevationEntryData(float grade, int fillColor) {
        this.grade = grade;
        this.fillColor = fillColor;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final float getGrade() {
        return this.grade;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ElevationEntryData)) {
            return false;
        }
        ElevationEntryData other = (ElevationEntryData) object;
        // Float.compare is used instead of ==, so two NaN grades count as equal and 0.0f differs
        // from -0.0f, which keeps equals consistent with Float.hashCode.
        if (Float.compare(this.grade, other.grade) != 0) {
            return false;
        }
        return this.fillColor == other.fillColor;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.grade) * 31 + Integer.hashCode(this.fillColor);
    }

    @Override
    public String toString() {
        return "ElevationEntryData(grade=" + this.grade + ", fillColor=" + this.fillColor + ')';
    }
}
