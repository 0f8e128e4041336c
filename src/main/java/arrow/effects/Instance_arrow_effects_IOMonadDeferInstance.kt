package arrow.effects

import arrow.effects.instances.IOMonadDeferInstance

/** 
 *  instance of type-class [MonadDefer]<ForIO> defined at IO.Companion
 */
fun IO.Companion.monadDefer(): IOMonadDeferInstance = object : 
  IOMonadDeferInstance
  
{}
