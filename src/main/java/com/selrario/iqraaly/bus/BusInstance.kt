/*
 * Holds one Otto Bus, shared through this object.
 */
package com.selrario.iqraaly.bus

import com.squareup.otto.Bus

object BusInstance {
    val bus = Bus()
}
