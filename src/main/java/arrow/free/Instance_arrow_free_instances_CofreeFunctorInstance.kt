/*
 * Each call to functor() makes a new empty-bodied CofreeFunctorInstance<S>, so all its behaviour
 * comes from the interface.
 */
package arrow.free

import arrow.free.instances.CofreeFunctorInstance

fun <S> Cofree.Companion.functor(): CofreeFunctorInstance<S> = object : CofreeFunctorInstance<S> {}
