/*
 * Singleton d1_2 named "protected_and_package". Its a returns 0 for an equal value, null for
 * c1_2.b_2.c, 1 when c1_2.a.b(visibility) is true, else -1.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.c1_2
import kotlin.reflect.jvm.internal.impl.descriptors.d1_2

object ProtectedAndPackageVisibility : d1_2("protected_and_package", true) {
    override fun b() = "protected/*protected and package*/"

    override fun d() = c1_2.g_2.c

    override fun a(visibility: d1_2): Int? {
        if (this == visibility) return 0
        if (visibility === c1_2.b_2.c) return null

        return if (c1_2.a.b(visibility)) {
            1
        } else -1
    }
}
