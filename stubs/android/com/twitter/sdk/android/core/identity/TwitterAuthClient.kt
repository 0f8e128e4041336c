// Stand-in for Twitter Kit's TwitterAuthClient: Twitter sign-in is a service not rebuilt here, so every
// authorization ends in the callback's failure, as it does without the Twitter app or network.
package com.twitter.sdk.android.core.identity

import android.app.Activity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {
    fun authorize(activity: Activity, callback: Callback<TwitterSession>) =
        callback.failure(TwitterException("Twitter sign-in is not available"))
}
