/*
 * Declares an abstract class with an empty body and no behavior.
 */
package ui.lineedit;

public abstract class LineEditComponent {}
