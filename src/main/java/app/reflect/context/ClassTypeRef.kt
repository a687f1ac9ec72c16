/*
 * ClassTypeRef is a TypeProvider keyed on a class descriptor that also keeps a link to an
 * enclosing ref.
 */
package app.reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.types.h0_2

open class ClassTypeRef(
    final override val classDescriptor: d_2,
    outerRef: ClassTypeRef?,
) : TypeProvider, ClassDescriptorOwner {

    /**
     * A null outer ref makes the ref point at itself, so outerRef is never null.
     */
    val outerRef: ClassTypeRef = outerRef ?: this
    val descriptor: d_2 = classDescriptor

    /**
     * This is recomputed from the descriptor on every access.
     */
    override val type: h0_2
        get() = classDescriptor.q()

    override fun equals(other: Any?): Boolean {
        // outerRef is ignored in this comparison. A non-ClassTypeRef gives null here, and
        // comparing the non-null descriptor with null yields false.
        val thatRef = other as? ClassTypeRef
        return (classDescriptor == thatRef?.classDescriptor)
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{$type}"
    }

}
