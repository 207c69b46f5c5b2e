package com.xiaomi.mipush.sdk

import android.content.Context
import android.content.Intent
import android.provider.Settings
import java.util.UUID

/**
 * Stand-in for the MiPush SDK's client, without Xiaomi's server: registration issues an id derived
 * from the app's keys, its package and the device's id, and delivers the "register" result to the
 * app's own PushMessageReceiver by a broadcast addressed to the app's package.
 */
object MiPushClient {

    @JvmStatic
    fun registerPush(context: Context, appId: String, appKey: String) {
        val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val regId = UUID.nameUUIDFromBytes("$appId:$appKey:${context.packageName}:$device".toByteArray())
        // Always reports success (code 0), unlike the real SDK.
        val result = MiPushCommandMessage("register", listOf(regId.toString()), 0)
        context.sendBroadcast(
            Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.packageName)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, result)
        )
    }
}
