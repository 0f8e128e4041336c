/*
 * Handles Firebase Cloud Messaging events by saving each new registration token through Firebase
 * and turning each incoming message into a local notification that opens SplashActivity. A message
 * with a notification payload is shown with its title and body, and the data entry "action" is
 * added as an intent extra. Otherwise the JSON in the data entry "message" goes through
 * jsonToMessage. When that yields a Message, the Message is sent to SplashActivity as the
 * "remote_message_key" extra and supplies the notification's title and brief. When jsonToMessage
 * yields no value, no notification is posted.
 */
package com.selrario.iqraaly.firebase.services

import android.content.Intent
import android.os.Bundle
import arrow.core.Option
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.managers.NotificationManager
import com.selrario.iqraaly.model.Message
import com.selrario.iqraaly.notification.jsonToMessage
import com.selrario.iqraaly.welcome.SplashActivity

class IqraalyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "IqraalyFirebaseMessagingService"
    }


    override fun onNewToken(token: String) {
        Firebase.saveFCMToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        log(TAG, "onMessageReceived")

        super.onMessageReceived(remoteMessage)

        // This is read before the branch so the notification path can pass it on. It is null when
        // the data map has no "action" key.
        val action = remoteMessage.data["action"]

        // A data-only message raises its backend Message as a notification.
        remoteMessage.notification?.apply {
            notifyUser(title, body, action)
        } ?: consumeMessage(remoteMessage)
    }


    private fun consumeMessage(remoteMessage: RemoteMessage?) {
        // The empty lambda drops the None case silently, so only a parsed Message reaches
        // onRemoteBackendDataMessage.
        getMessage(remoteMessage).fold({}) {
            onRemoteBackendDataMessage(it)
        }
    }

    private fun onRemoteBackendDataMessage(message: Message) {
        val intent = Intent(applicationContext, SplashActivity::class.java)
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            removeExtra("remote_message_key")
            // The Message is stored in the intent, so it must be Parcelable or Serializable for
            // this putExtra overload to compile.
            putExtra("remote_message_key", message)
        }

        val title = message.title
        val brief = message.brief
        NotificationManager.notify(title, brief, intent, applicationContext)

    }


    private fun getMessage(remoteMessage: RemoteMessage?): Option<Message> {
        // If the message, its data map or the "message" key is missing, null is passed to
        // jsonToMessage.
        val messageStr = remoteMessage?.data?.get("message")
        return jsonToMessage(messageStr)
    }


    private fun notifyUser(title: String?, body: String?, action: String?) {
        val intent = Intent(applicationContext, SplashActivity::class.java)
        val bundle = Bundle().apply {
            // The action is stored even when it is null, and the title and body passed on may be
            // null too.
            putString("action", action)
        }
        NotificationManager.notify(title, body, intent.apply { putExtras(bundle) }, applicationContext)
    }


}
