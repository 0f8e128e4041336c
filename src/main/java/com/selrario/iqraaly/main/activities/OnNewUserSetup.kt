package com.selrario.iqraaly.main.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A newly registered user is offered the registration-code screen when the remote settings enable
 * it, and the player service, disconnected for the previous user, is connected again.
 */
internal suspend fun onNewUserSetup(activity: MainActivity) = withContext(Dispatchers.Main) {
    activity.checkNewUser()
    if (!activity.mediaBrowserCompat.isConnected) activity.mediaBrowserCompat.connect()
}
