/*
 * Handles Huawei push callbacks: incoming data messages and upstream send confirmations are only
 * logged, while a new push token is logged and then passed to PushUtils.sendGetTokenBroadCast.
 */
package com.zalnorex.oa.service

import android.util.Log
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.zalnorex.oa.utils.PushUtils

// 华为推送后台服务。
// 该类继承于HmsMessageService类，接收push推送消息、push token更新等事件。
class HWPushService : HmsMessageService() {
    companion object{
        private const val TAG = "HWPushService"
    }

    // 当应用在前台运行时，消息不会通过通知栏展示，而是直接将消息内容通过onMessageReceived方法传递给自定义的后台服务。
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "onMessageReceived")
        // Logs the raw data payload string, and nothing else here acts on the message.
        Log.d(TAG, remoteMessage.data)
    }

    // 上行消息发送完成的回调。
    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
        Log.i(TAG, "onMessageSent:$msgId")

    }

    // 华为推送token值
    override fun onNewToken(pushToken: String) {
        super.onNewToken(pushToken)
        Log.i(TAG, "receive token:$pushToken")
        // This is the only callback that passes a value on, so the new token leaves this service
        // through this call.
        PushUtils.sendGetTokenBroadCast(pushToken)

    }
}
