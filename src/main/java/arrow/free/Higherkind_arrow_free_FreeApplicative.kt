/*
 * Narrows a Kind<Kind<ForFreeApplicative, F>, A> to FreeApplicative<F, A> with a plain cast, whose
 * type arguments go unchecked at runtime.
 */
package arrow.free

import arrow.Kind

fun <F, A> Kind<Kind<ForFreeApplicative, F>, A>.fix(): FreeApplicative<F, A> =
  this as FreeApplicative<F, A>
