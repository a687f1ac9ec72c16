package com.garmin.explore.assets

import app.display.symbolCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A waypoint's symbol is stored as its code and read back from it. */
class SymbolCodeTest {

    @Test
    fun everySymbolComesBackFromItsCodeAndUnknownCodesGiveNone() {
        Symbol.values().forEach { assertEquals(it, Symbol.fromCode(symbolCode(it))) }
        assertEquals(Symbol.ANCHOR, Symbol.fromCode(0))
        assertNull(Symbol.fromCode(0x7FFF))
    }
}
