/*
 * Represents a major.minor.patch metadata version and decides whether it is compatible with a
 * reference version. Comparisons use only major and minor. Before comparing, the reference is
 * raised to at least 1.8 when this version is strict, or to 1.9 otherwise.
 */
package app.metadata2

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class JvmMetadataVersion(versionArray: IntArray, private val strict: Boolean) : BinaryVersion(*versionArray.copyOf()) {
    constructor(vararg numbers: Int) : this(numbers, false)

    val isStrict
        get() = strict

    /**
     * A 2.0 version is accepted outright. For example, non-strict 1.9 against 1.7 raises 1.7 to
     * 1.9 and passes, while strict 1.9 against 1.8 fails.
     */
    fun isCompatibleWith(metadataVersionFromLanguageVersion: JvmMetadataVersion) =
        major == 2 && minor == 0 &&
            VERSION_1_8.major == 1 && VERSION_1_8.minor == 8 ||
            isCompatibleVersion(metadataVersionFromLanguageVersion.getCompatibleVersion(strict))

    /**
     * Version 1.0 and every 0.x version are rejected whatever the reference is.
     */
    private fun isCompatibleVersion(other: JvmMetadataVersion): Boolean =
        !(major == 1 && minor == 0 || major == 0) && !isGreaterThan(other)

    private fun getCompatibleVersion(strict: Boolean): JvmMetadataVersion {
        val version = if (strict) VERSION_1_8 else NEXT_VERSION
        return if (!version.isGreaterThan(this)) this else version
    }

    private fun isGreaterThan(other: JvmMetadataVersion): Boolean =
        major > other.major || major >= other.major && minor > other.minor

    /**
     * This rolls 1.9 over to 2.0.0, so NEXT_VERSION is 1.9.0.
     */
    private fun next(): JvmMetadataVersion =
        if (major == 1 && minor == 9) JvmMetadataVersion(2, 0, 0) else JvmMetadataVersion(major, minor + 1, 0)

    companion object {
        private val VERSION_1_8 = JvmMetadataVersion(1, 8, 0)
        private val NEXT_VERSION = VERSION_1_8.next()
        private val EMPTY = JvmMetadataVersion()
    }
}
