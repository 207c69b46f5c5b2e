package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Stand-in for HMS Push's message service, which no registry serves. HMS Core reaches the app's
 * subclass through the action com.huawei.push.action.MESSAGING_EVENT and calls these callbacks.
 */
abstract class HmsMessageService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {
    }

    open fun onMessageSent(msgId: String) {
    }

    open fun onNewToken(token: String) {
    }
}

/**
 * Stand-in for HMS Push's RemoteMessage: the message's data payload.
 */
class RemoteMessage(val data: String)
