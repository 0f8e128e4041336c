/*
 * Each call to functor() makes a new empty-bodied FreeApplicativeFunctorInstance<S>, so all its
 * behaviour comes from the interface.
 */
package arrow.free

import arrow.free.instances.FreeApplicativeFunctorInstance

fun <S> FreeApplicative.Companion.functor(): FreeApplicativeFunctorInstance<S> = object : FreeApplicativeFunctorInstance<S> {}
