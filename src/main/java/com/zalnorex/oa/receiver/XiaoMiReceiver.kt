/*
 * Handles callbacks from the MiPush SDK's PushMessageReceiver. Arrival and click callbacks record
 * the message content and one of topic, alias or user account in instance fields. A click also
 * launches MainActivity and passes the message's extra along as the "conversation" string. Command
 * results update the registration ID, alias, topic or accept-time window, but only when the result
 * code is 0. A successful registration seen in onReceiveRegisterResult is additionally passed on
 * through PushUtils.sendGetTokenBroadCast.
 */
package com.zalnorex.oa.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.zalnorex.oa.MainActivity
import com.zalnorex.oa.utils.PushUtils
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaoMiReceiver : PushMessageReceiver() {

    private var mRegId: String? = null
    private var mTopic: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var mMessage: String? = null
    private var mReason: String? = null
    private var mCommand: String? = null
    private var mResultCode = -1L

    override fun onNotificationMessageClicked(
        context: Context?,
        message: MiPushMessage?
    ) {
        if (message == null) {
            return
        }
        mMessage = message.content
        // The when branches are checked in order, so only the first non-empty one of topic, alias
        // and userAccount is stored. For example, a message with both a topic and an alias updates
        // mTopic only.
        when {
            !TextUtils.isEmpty(message.topic) -> {
                mTopic = message.topic
            }
            !TextUtils.isEmpty(message.alias) -> {
                mAlias = message.alias
            }
            !TextUtils.isEmpty(message.userAccount) -> {
                mUserAccount = message.userAccount
            }
        }
        Log.d("XiaoMiReceiver", "Notification clicked: $message")
        val intent = Intent(context, MainActivity::class.java)
        // MainActivity reads this extra in onCreate and stores it in PushUtils.initUri for the
        // Flutter side.
        intent.putExtra("conversation", message.extra.toString())
        // Starting an activity from a receiver's context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // If context is null, nothing is launched, although the fields above were already updated.
        context?.startActivity(intent)
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        message: MiPushMessage?
    ) {
        if (message == null) {
            return
        }
        mMessage = message.content
        when {
            !TextUtils.isEmpty(message.topic) -> {
                mTopic = message.topic
            }
            !TextUtils.isEmpty(message.alias) -> {
                mAlias = message.alias
            }
            !TextUtils.isEmpty(message.userAccount) -> {
                mUserAccount = message.userAccount
            }
        }
        Log.i("XiaoMiReceiver", "Notification arrived: $mMessage")
    }



    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        if (message == null) {
            return
        }
        val command = message.command
        val arguments = message.commandArguments
        // cmdArg1 is null when the argument list is null or empty; cmdArg2 needs at least two
        // entries. For example, a one-element list gives cmdArg1 = arguments[0] and cmdArg2 =
        // null.
        val cmdArg1 = if (arguments != null && !arguments.isEmpty()) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        // The command is matched as an exact string; unmatched commands, and results with a
        // non-zero code, leave every field unchanged.
        when (command) {
            "register" -> {
                if (message.resultCode == 0L) {
                    mRegId = cmdArg1
                    Log.d("XiaoMiReceiver", "Registered successfully: $mRegId")
                }
            }

            "set-alias" -> {
                if (message.resultCode == 0L) {
                    mAlias = cmdArg1
                }
            }

            "unset-alias" -> {
                if (message.resultCode == 0L) {
                    mAlias = cmdArg1
                }
            }

            "accept-time" -> {
                if (message.resultCode == 0L) {
                    // The two arguments are stored as given, as the start and end of the accepted
                    // time window.
                    mStartTime = cmdArg1
                    mEndTime = cmdArg2
                }
            }

            "unsubscibe-topic" -> {
                if (message.resultCode == 0L) {
                    mTopic = cmdArg1
                }
            }

            "subscribe-topic" -> {
                if (message.resultCode == 0L) {
                    mTopic = cmdArg1
                }
            }

        }
    }

    /**
     * Unlike the "register" branch of onCommandResult, which only stores the ID, this path also
     * forwards it, so the token broadcast depends on this callback.
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        if (message == null) {
            return
        }
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && !arguments.isEmpty()) arguments[0] else null
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                Log.d("XiaoMiReceiver", "onReceiveRegisterResult success: $cmdArg1")
                // The broadcast is sent only for a successful "register" result, with cmdArg1 as
                // the ID; a failed registration sends nothing.
                PushUtils.sendGetTokenBroadCast(mRegId)
            }
        }
    }
}
