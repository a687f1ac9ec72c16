/*
 * DeclarationContext is a receiver context for a declaration descriptor. It keeps a parent link
 * that is returned as given.
 */
package app.reflect.context

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.types.b0_2
import refs.ContextRef

class DeclarationContext(
    val declarationDescriptor: a_2,
    receiverType: b0_2,
    private val parentContext: ContextRef?,
    typeProvider: TypeProvider?,
) : ReceiverContext(receiverType, typeProvider), ParentAwareContext {

    override fun parentContext(): ContextRef? {
        return parentContext
    }

    override fun toString(): String {
        // Unlike ClassContext, this leaves out the receiver type and shows only the descriptor.
        return "Cxt { $declarationDescriptor }"
    }
}
