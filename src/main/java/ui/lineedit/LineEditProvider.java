/*
 * Declares an empty abstract class with no fields or methods.
 */
package ui.lineedit;

public abstract class LineEditProvider {
}
