/*
 * Expands a string-table record list by emitting each record once per unit of its range. For
 * example, a record with range 3 fills three consecutive slots.
 */
package app.metadata2

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

// Repeats each record nameIndex times
fun List<JvmProtoBuf.StringTableTypes.Record>.expandRecords(): List<JvmProtoBuf.StringTableTypes.Record> =
	ArrayList<JvmProtoBuf.StringTableTypes.Record>().also { res ->
		res.ensureCapacity(size)

		for (record in this) {
			val nameIndex = record.range
			// A range of zero or less adds no copies.
			for (i in 0 until nameIndex) {
				res += record
			}
		}
	}.run {
		trimToSize()
		this
	}
