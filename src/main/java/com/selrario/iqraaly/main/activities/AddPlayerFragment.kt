/*
 * Adds the player fragment to MainActivity under a fixed tag, with PlayerFragmentProvider wrapped
 * in lazy so the fragment is only built when its value is first read.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.bus.events.GoToPlayer

fun MainActivity.addPlayerFragment(goToPlayer: GoToPlayer) {
    this.addFragment(
        lazy(initializer = PlayerFragmentProvider(goToPlayer = goToPlayer)),
        "IqraalyPlayerFragment",
        true,
    )
}
