/*
 * Models a JVM member as a name and a descriptor, and renders its signature, which toString
 * returns. Methods join the two directly and fields put a colon between them. Each subclass is
 * equal only to its own kind with the same name and desc.
 */
package app.metadata2

sealed class MemberSignature {
    abstract val name: String
    abstract val desc: String
    abstract val signature: String

    final override fun toString(): String = signature

    class MethodSignature(override val name: String, override val desc: String) : MemberSignature() {
        override val signature: String get() = name + desc

        override fun equals(other: Any?) = other === this || other is MethodSignature && name == other.name &&
            desc == other.desc

        override fun hashCode(): Int = 31 * name.hashCode() + desc.hashCode()
    }

    data class FieldSignature(override val name: String, override val desc: String) : MemberSignature() {
        override val signature: String get() = "$name:$desc"

        override fun equals(other: Any?) = other === this || other is FieldSignature && name == other.name &&
            desc == other.desc

        override fun hashCode(): Int = 31 * name.hashCode() + desc.hashCode()
    }
}
