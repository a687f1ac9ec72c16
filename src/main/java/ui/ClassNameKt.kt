/*
 * Returns its argument unchanged; Java callers reach it through the RequireClassNameKt facade
 * class.
 */
@file:JvmName("RequireClassNameKt")

package ui

fun requireClassName(className: String): String = className
