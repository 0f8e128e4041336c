/*
 * Provides DeferredK.monad(), building a fresh DeferredKMonadInstance per call.
 */
package arrow.effects

/**
 * The object adds no members, so all behavior comes from DeferredKMonadInstance.
 */
fun DeferredK.Companion.monad(): DeferredKMonadInstance =
  object : DeferredKMonadInstance {}
