/*
 * Limits text length to maxLength user-perceived characters. It counts grapheme clusters in the
 * existing text, the replaced range and the insertion, then trims the insertion to fit.
 */
package util

import android.text.InputFilter
import android.text.Spanned
import java.text.BreakIterator

/**
 * An [InputFilter] that limits the length of a string, counted in user-perceived characters.
 */
class GraphemeLengthFilter(private val maxLength: Int) : InputFilter {
	override fun filter(
		source: CharSequence,
		start: Int,
		end: Int,
		dest: Spanned,
		dstart: Int,
		dend: Int
	): CharSequence? {
		val iterator = BreakIterator.getCharacterInstance().apply {
			setText(dest.toString())
		}

		var count = 0
		while (iterator.next() != BreakIterator.DONE) {
			count++
		}

		iterator.setText(dest.subSequence(dstart, dend).toString())
		var replacedCount = 0
		while (iterator.next() != BreakIterator.DONE) {
			replacedCount++
		}

		// Room left once the replaced text is removed. For example, maxLength 5, count 4 and
		// replacedCount 1 gives 2.
		val allowedReplacementLength = maxLength - (count - replacedCount)

		if (allowedReplacementLength <= 0) {
			return ""
		}

		iterator.setText(source.subSequence(start, end).toString())
		var insertedLength = 0
		while (iterator.next() != BreakIterator.DONE) {
			insertedLength++
		}

		// Null keeps the insertion unchanged. Otherwise it is cut after the allowed clusters,
		// where iterator.current() is their length in chars.
		return if (allowedReplacementLength >= insertedLength) null else {
			iterator.first()
			for (i in 1..allowedReplacementLength) {
				if (iterator.next() == BreakIterator.DONE) break
			}
			source.subSequence(start, start + iterator.current())
		}
	}
}
