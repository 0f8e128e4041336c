/*
 * Provides a DeferredKMonadDeferInstance for DeferredK as an empty anonymous object, so all
 * behaviour comes from the interface's own members.
 */
package arrow.effects

/**
 * Each call builds a new object; nothing is cached.
 */
fun DeferredK.Companion.monadDefer(): DeferredKMonadDeferInstance = object: DeferredKMonadDeferInstance {}
