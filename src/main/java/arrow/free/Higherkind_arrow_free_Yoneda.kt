/*
 * Narrows a Kind<Kind<ForYoneda, F>, A> to Yoneda<F, A> with a plain cast, whose type arguments go
 * unchecked at runtime.
 */
package arrow.free

import arrow.Kind

fun <F, A> Kind<Kind<ForYoneda, F>, A>.fix(): Yoneda<F, A> =
  this as Yoneda<F, A>
