/*
 * Exposes a DeferredK monad-error instance through the companion object.
 */
package arrow.effects

/**
 * Each call returns a new empty object, relying on interface defaults.
 */
fun DeferredK.Companion.monadError(): DeferredKMonadErrorInstance =
        object : DeferredKMonadErrorInstance {}
