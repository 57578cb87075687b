/*
 * Exercises the locator's lookup rules on a locator built by the test rather than the shared one:
 * singleton replacement, instance-or-fallback registration, factories run on every lookup with the
 * caller's options, and throwing versus null for missing values.
 */
package unified.vpn.sdk

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame

class DepsLocatorTest {

    private val locator = DepsLocator()
    private val clz = StringBuilder::class.java
    /**
     * Options seen by the factory, one entry per call in call order.
     */
    private val calls = mutableListOf<Map<String, Any>?>()

    /**
     * Returns made as given, even null, and logs the options it received.
     */
    private fun factory(made: StringBuilder?) = object : DepsLocator.DepsFactory<StringBuilder> {
        override fun create(opts: Map<String, Any>?) = made.also { calls.add(opts) }
    }

    @Test
    fun singletonIsProvidedAndReplaced() {
        val first = StringBuilder()
        locator.registerSingleton(clz, first)
        assertSame(first, locator.provide(clz))
        assertSame(first, locator.optional(clz))
        val second = StringBuilder()
        locator.registerSingleton(clz, second)
        assertSame(second, locator.provide(clz))
    }

    @Test
    fun singletonOrRegistersInstanceElseFallback() {
        val instance = StringBuilder()
        val fallback = StringBuilder()
        assertSame(instance, locator.registerSingletonOr(clz, instance, fallback))
        assertSame(instance, locator.provide(clz))
        // A null instance makes the fallback registered and returned, replacing the earlier
        // singleton.
        assertSame(fallback, locator.registerSingletonOr(clz, null, fallback))
        assertSame(fallback, locator.provide(clz))
    }

    @Test
    fun factoryIsCalledOnEachLookupWithOptions() {
        val made = StringBuilder()
        locator.registerFactory(clz, factory(made))
        val opts = mapOf<String, Any>("country" to "us")
        assertSame(made, locator.provide(clz, opts))
        // Called without options, so the factory records null as the second entry.
        assertSame(made, locator.optional(clz))
        assertEquals(listOf(opts, null), calls)
    }

    @Test
    fun missingOrNullFromFactoryThrowsOnProvideAndIsNullOnOptional() {
        val e = assertFailsWith<IllegalArgumentException> { locator.provide(clz) }
        assertEquals("Cannot find instance/factory for java.lang.StringBuilder", e.message)
        assertNull(locator.optional(clz))
        // A factory yielding null fails provide and gives null from optional, the same as no
        // registration.
        locator.registerFactory(clz, factory(null))
        assertFailsWith<IllegalArgumentException> { locator.provide(clz) }
        assertNull(locator.optional(clz))
    }

    @Test
    fun sharedLocatorIsTheSameOnEveryCall() {
        assertSame(DepsLocator.instance(), DepsLocator.instance())
    }
}
