/*
 * Declares an empty abstract class with no members or behavior.
 */
package ui.lineedit;

public abstract class LineEditBinder {
}
