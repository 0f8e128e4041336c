package arrow.free

import arrow.free.instances.FreeMonadInstance

/** instance extensions for arrow.free.Free */
fun <S> Free.Companion.monad(): FreeMonadInstance<S> =
  object : FreeMonadInstance<S> {}
