/*
 * Exposes a generic factory that returns a new SetKSemigroupInstance for any element type.
 */
package arrow.instances.set.semigroup

import arrow.instances.SetKSemigroupInstance

object Set {

  fun <A> semigroup(): SetKSemigroupInstance<A> = object : SetKSemigroupInstance<A> {}
}
