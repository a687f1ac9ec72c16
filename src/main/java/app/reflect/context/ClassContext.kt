/*
 * ClassContext is a receiver context tied to a class descriptor. It keeps the parent context it
 * was given, so callers can walk up the chain.
 */
package app.reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.types.b0_2
import refs.ContextRef

class ClassContext(
    val classDescriptor: d_2,
    receiverType: b0_2,
    private val parentContext: ContextRef?,
    typeProvider: TypeProvider?,
) : ReceiverContext(receiverType, typeProvider), ParentAwareContext {

    /**
     * This returns the constructor value unchanged, which is null for a context created without a
     * parent.
     */
    override fun parentContext(): ContextRef? {
        return parentContext
    }

    override fun toString(): String {
        return "${type}: Ctx { $classDescriptor }"
    }
}
