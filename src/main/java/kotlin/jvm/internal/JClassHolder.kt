/*
 * Declaration container that exposes the Java Class it stands for.
 */
package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

interface JClassHolder : KDeclarationContainer {

    fun getJClass(): Class<*>
}
