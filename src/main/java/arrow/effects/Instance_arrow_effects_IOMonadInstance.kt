package arrow.effects

import arrow.effects.instances.IOMonadInstance

// Monad instance for IO that relies entirely on the default implementations of IOMonadInstance
fun IO.Companion.monad(): IOMonadInstance =
        object : IOMonadInstance {}
