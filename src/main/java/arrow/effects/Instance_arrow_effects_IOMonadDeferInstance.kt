package arrow.effects

/** 
 *  instance of type-class [MonadDefer]<ForIO> defined at IO.Companion
 */
fun IO.Companion.monadDefer(): IOMonadDeferInstance = object : 
  IOMonadDeferInstance
  
{}
