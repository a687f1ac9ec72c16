package app.metadata2

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmNameResolverBase

/**
 * An empty local name list becomes the shared emptySet() instead of a new set.
 */
class JvmNameResolver(private val stringTableTypes: JvmProtoBuf.StringTableTypes, strings: Array<String>)
		: JvmNameResolverBase(
				strings,
				stringTableTypes.localNameList.run { if (isEmpty()) emptySet() else toSet() },
				stringTableTypes.recordList.expandRecords()
		)
