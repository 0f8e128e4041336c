/*
 * Exposes a factory that returns a fresh anonymous SetKMonoidKInstance on each call.
 */
package arrow.instances.set.monoidK

import arrow.instances.SetKMonoidKInstance

object Set {

  fun monoidK(): SetKMonoidKInstance = object : SetKMonoidKInstance {}
}
