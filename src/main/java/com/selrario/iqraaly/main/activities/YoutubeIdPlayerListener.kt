/*
 * Once the player is ready, cues the given YouTube video at its start without playing it.
 */
package com.selrario.iqraaly.main.activities

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class YoutubeIdPlayerListener(
    private val youtubeId: String
) : AbstractYouTubePlayerListener() {

    override fun onReady(youTubePlayer: YouTubePlayer) {
       youTubePlayer.cueVideo(youtubeId, 0F)
    }

}
