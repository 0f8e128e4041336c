/*
 * Each call to functor() makes a new empty-bodied FreeFunctorInstance<S>, so all its behaviour
 * comes from the interface.
 */
package arrow.free

import arrow.free.instances.FreeFunctorInstance

fun <S> Free.Companion.functor(): FreeFunctorInstance<S> = object : FreeFunctorInstance<S> {}
