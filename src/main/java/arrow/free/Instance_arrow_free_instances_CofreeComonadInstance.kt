/*
 * Each call to comonad() makes a new empty-bodied CofreeComonadInstance<S>, so all its behaviour
 * comes from the interface.
 */
package arrow.free

import arrow.free.instances.CofreeComonadInstance

fun <S> Cofree.Companion.comonad(): CofreeComonadInstance<S> = object : CofreeComonadInstance<S> {}
