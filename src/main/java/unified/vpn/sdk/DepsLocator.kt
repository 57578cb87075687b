package unified.vpn.sdk

import java.util.HashMap

class DepsLocator {

    class DepsObj(val singleton: Any?, val factory: DepsFactory<*>?)

    private val instances: MutableMap<Class<*>, DepsObj> = HashMap()

    fun registerSingleton(clz: Class<*>, instance: Any) {
        /**
         * Registering the same class again replaces the earlier singleton or factory.
         */
        instances[clz] = DepsObj(instance, null)
    }

    fun <T> registerSingletonOr(clz: Class<T>, instance: T?, or: T): T =
        when (instance) {
            null -> {
                // A null instance is replaced by the fallback, which is both stored and returned.
                instances[clz] = DepsObj(or, null)
                or
            }
            else -> {
                instances[clz] = DepsObj(instance, null)
                instance
            }
        }

    interface DepsFactory<T> {
        fun create(opts: Map<String, Any>?): T?
    }

    fun <T> registerFactory(clz: Class<T>, factory: DepsFactory<T>) {
        instances[clz] = DepsObj(null, factory)
    }

    /**
     * Tries to find instance or factory for given class T
     * If object cannot be found, IllegalArgumentException is thrown
     *
     * @param clz Class to find for
     * @param bundle optional dataMap
     * @return object
     */
    @JvmOverloads
    fun <T> provide(clz: Class<T>, bundle: Map<String, Any>? = null): T =
        this.optional(clz, bundle) ?: throw IllegalArgumentException(
            "Cannot find instance/factory for ${clz.canonicalName}"
        )

    /**
     * Tries to find instance or factory for given class T
     *
     * @param clz class to find for
     * @param opts optional dataMap
     * @return object
     */
    @JvmOverloads
    fun <T> optional(clz: Class<T>, opts: Map<String, Any>? = null): T? {
        // Lookup matches the exact class key only, so a registration under a subtype or supertype
        // is not found.
        val instance = this.instances[clz]
        if (instance?.singleton != null) {
            return (instance.singleton as T)
        }
        if (instance?.factory != null) {
            // A factory runs on every lookup, and a null result here makes provide throw.
            return (instance.factory as DepsFactory<T>).create(opts)
        }
        return null
    }

    companion object {
        private var instance: DepsLocator? = null

        @JvmStatic
        @Synchronized
        fun instance() = instance.run {
            // The first call creates the shared locator under the class lock, and every later call
            // returns that same object.
            instance = instance ?: DepsLocator()
            instance
        } ?: DepsLocator()
    }
}
