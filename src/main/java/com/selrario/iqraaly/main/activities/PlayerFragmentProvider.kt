/*
 * Builds a new IqraalyPlayerFragment on each call and sets the GoToPlayer event's bundle as its
 * arguments; addPlayerFragment invokes it through lazy.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.player.ui.IqraalyPlayerFragment

class PlayerFragmentProvider(private val goToPlayer: GoToPlayer) :
    () -> IqraalyPlayerFragment {

    override fun invoke(): IqraalyPlayerFragment {
        val playerFragment = IqraalyPlayerFragment()

        playerFragment.arguments = goToPlayer.bundle
        return playerFragment
    }
}
