/*
 * Declares an abstract class with an empty body and nothing to call.
 */
package ui.lineedit;

public abstract class LineEditQualifier {}
