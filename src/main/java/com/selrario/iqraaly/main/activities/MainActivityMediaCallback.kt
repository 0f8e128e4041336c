/*
 * Reacts to playback state changes for MainActivity by gating playback on rewarded ads and
 * updating the player view. Playing pauses the track when no ad was watched and a spot id exists;
 * pausing may show a rewarded ad or resume playback; stopping may show a subscription promotion or
 * an ads notification. The playing and paused branches call checkAdsWatched before they read
 * isAdsWatched, so they see the value the ads gate last saved.
 */
package com.selrario.iqraaly.main.activities

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.selrario.iqraaly.base.isNotNull

class MainActivityMediaCallback(private val activity: MainActivity) : MediaControllerCompat.Callback() {
    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        state?.apply {
            when (state.state) {

                PlaybackStateCompat.STATE_PLAYING -> {
                    activity.checkAdsWatched()
                    // If no ad has been watched after checkAdsWatched and a spot id exists,
                    // playback is paused right away.
                    if (!activity.isAdsWatched && activity.initRewardingAds()?.spotUnitId.isNotNull()) {
                        activity.mediaControllerCompat?.transportControls?.pause()
                    }
                    activity.showPlayerRunning()
                }
                PlaybackStateCompat.STATE_PAUSED -> {
                    // Read anew: the ads gate saves "not watched" as it pauses a new track.
                    activity.checkAdsWatched()
                    val spot = activity.initRewardingAds()
                    val spotId = spot?.spotUnitId

                    activity.hidePlayerRunning()
                    // An ad is offered when the extras ask for one or no ad was watched, for
                    // example a pause with isAdsWatched false and a spot id shows the ad, while
                    // with no spot id it calls play and resumes.
                    if (activity.showRewardingAdsFromBundle(this.extras) || !activity.isAdsWatched) {
                        if (spotId.isNotNull()) {
                            activity.showRewardingAds(this.extras, spotId)
                        } else {
                            activity.mediaControllerCompat?.transportControls?.play()
                        }

                    }
                }
                PlaybackStateCompat.STATE_STOPPED -> {
                    activity.hidePlayerRunning()
                    val spot = activity.initRewardingAds()
                    val spotId = spot?.spotUnitId
                    // The promotion takes precedence; the ads notification also needs a spot id,
                    // notLogout true and the activity not visible to the user.
                    if (activity.showSubscriptionPromotionFromBundle(this.extras)) {
                        activity.showSubscribePromotion(this.extras?.getString("book_name"), this.extras?.getString("book_image"))
                    } else if (spotId.isNotNull() && activity.notLogout && !activity.isVisibleToUser) {
                        activity.showAdsNotification(this.extras)
                    }
                }
                PlaybackStateCompat.STATE_ERROR -> {
                    // An error leaves the player view unchanged
                }
                else -> {
                    // Any other state, such as buffering or none, hides the running player.
                    activity.hidePlayerRunning()
                }
            }
        }

    }
}
