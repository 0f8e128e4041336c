/*
 * Narrows a Kind<Kind<ForFree, S>, A> to Free<S, A> with a cast; a value that is not a Free throws
 * ClassCastException.
 */
package arrow.free

import arrow.Kind

@Suppress("UNCHECKED_CAST")
fun <S, A> Kind<Kind<ForFree, S>, A>.fix(): Free<S, A> =
  this as Free<S, A>
