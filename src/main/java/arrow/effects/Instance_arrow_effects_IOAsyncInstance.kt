/*
 * Builds IO's async instance as an empty anonymous IOAsyncInstance.
 */
package arrow.effects

import arrow.effects.instances.IOAsyncInstance

/**
 * Each call creates a new object.
 */
@Suppress("UNCHECKED_CAST")
fun IO.Companion.async() : IOAsyncInstance = object : IOAsyncInstance {}
