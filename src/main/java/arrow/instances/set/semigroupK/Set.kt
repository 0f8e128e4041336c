/*
 * Exposes a factory that returns a fresh anonymous SetKSemigroupKInstance on each call.
 */
package arrow.instances.set.semigroupK

import arrow.instances.SetKSemigroupKInstance

object Set {

  fun semigroupK(): SetKSemigroupKInstance = object : SetKSemigroupKInstance {}
}
