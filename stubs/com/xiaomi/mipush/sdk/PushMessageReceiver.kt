package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * Stand-in for the MiPush SDK's receiver, which no registry serves. The SDK delivers to the app's
 * receiver by broadcast: a MiPushMessage or MiPushCommandMessage under KEY_MESSAGE, with
 * ACTION_MESSAGE_ARRIVED for a notification shown, ACTION_RECEIVE_MESSAGE for a notification
 * clicked or a command's result.
 */
abstract class PushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (val message = intent.getSerializableExtra(KEY_MESSAGE)) {
            is MiPushCommandMessage -> {
                onCommandResult(context, message)
                if (message.command == "register") {
                    onReceiveRegisterResult(context, message)
                }
            }
            is MiPushMessage -> if (intent.action == ACTION_MESSAGE_ARRIVED) {
                onNotificationMessageArrived(context, message)
            } else {
                onNotificationMessageClicked(context, message)
            }
        }
    }

    open fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
    }

    open fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
    }

    open fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
    }

    open fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
    }

    companion object {
        const val ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE"
        const val ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED"
        const val KEY_MESSAGE = "key_message"
    }
}

class MiPushMessage(
    var content: String? = null,
    var topic: String? = null,
    var alias: String? = null,
    var userAccount: String? = null,
    var extra: Map<String, String> = emptyMap(),
) : Serializable

class MiPushCommandMessage(
    var command: String?,
    var commandArguments: List<String>?,
    var resultCode: Long,
) : Serializable
