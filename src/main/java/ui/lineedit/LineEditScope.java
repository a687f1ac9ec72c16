/*
 * Declares an abstract class with no members and no behavior.
 */
package ui.lineedit;

public abstract class LineEditScope {}
