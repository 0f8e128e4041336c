/*
 * Each call to functor() makes a new empty-bodied CoyonedaFunctorInstance<F, G>, so all its
 * behaviour comes from the interface.
 */
package arrow.free

import arrow.free.instances.CoyonedaFunctorInstance

fun <F, G> Coyoneda.Companion.functor(): CoyonedaFunctorInstance<F, G> = object : CoyonedaFunctorInstance<F, G> {}
