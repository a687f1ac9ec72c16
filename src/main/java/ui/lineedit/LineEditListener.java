/*
 * Declares an empty interface with no methods to implement.
 */
package ui.lineedit;

public interface LineEditListener {
}
