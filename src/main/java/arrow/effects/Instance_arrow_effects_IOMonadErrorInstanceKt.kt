/*
 * Provides IO's monad-error instance through an extension on IO's companion.
 */
package arrow.effects

import arrow.effects.instances.IOMonadErrorInstance

/**
 * Each call creates a new anonymous object with no overrides.
 */
fun IO.Companion.monadError(): IOMonadErrorInstance = object : IOMonadErrorInstance {}
