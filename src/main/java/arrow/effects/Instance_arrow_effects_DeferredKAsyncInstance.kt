/*
 * Exposes a DeferredKAsyncInstance through an extension on DeferredK's companion object.
 */
package arrow.effects

/**
 * Each call creates a new object that uses only the interface's default members.
 */
fun DeferredK.Companion.async(): DeferredKAsyncInstance =
    object : DeferredKAsyncInstance {}
