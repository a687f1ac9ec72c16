/*
 * Empty sealed base type; the compiler limits where its subclasses may be declared.
 */
package app.here.api

sealed class ArgumentlessBaseA
