package app.metadata2

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

/**
 * An empty z() result becomes the shared emptySet() instead of a new set.
 */
class JvmNameResolver(private val stringTableTypes: JvmProtoBuf.StringTableTypes, strings: Array<String>)
		: NameResolverBase(
				strings,
				stringTableTypes.z().run { if (isEmpty()) emptySet() else toSet() },
				stringTableTypes.recordList.expandRecords()
		)
