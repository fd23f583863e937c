/*
 * Wraps a Java Class as a declaration container whose equality and hash code depend only on that
 * class; the module name is ignored by both.
 */
package kotlin.jvm.internal

class ClassRef(
        private val jClass: Class<*>,
        private val moduleName: String
) : JClassHolder {

    override fun equals(other: Any?): Boolean {
        return other is ClassRef &&
                jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return jClass.toString() + " (Kotlin reflection is not available)"
    }

    override fun getJClass(): Class<*> = jClass
}
