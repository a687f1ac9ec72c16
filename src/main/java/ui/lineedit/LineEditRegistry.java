/*
 * Declares an empty abstract class with no state or methods.
 */
package ui.lineedit;

public abstract class LineEditRegistry {
}
