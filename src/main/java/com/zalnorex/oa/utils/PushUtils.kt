package com.zalnorex.oa.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.huawei.hms.aaid.HmsInstanceId
import com.xiaomi.mipush.sdk.MiPushClient
import com.zalnorex.oa.plugin.PushEvent

import org.greenrobot.eventbus.EventBus

object PushUtils {

    // Placeholders until the app is registered with each vendor's push console.
    private const val XIAOMI_APP_ID = "XIAOMI_APP_ID"
    private const val XIAOMI_APP_KEY = "XIAOMI_APP_KEY"
    private const val HUAWEI_APP_ID = "HUAWEI_APP_ID"

    /** The conversation of the push notification that opened MainActivity, for Dart. */
    var initUri: String? = null

    /**
     * Starts token retrieval on the device maker's push service; the token reaches Dart through
     * sendGetTokenBroadCast, from XiaoMiReceiver on Xiaomi devices and from here on Huawei.
     */
    fun getToken(context: Context) {
        // Compared ignoring case, so "HUAWEI" matches too; any other maker gets no token and no
        // event.
        if (Build.MANUFACTURER.equals("Xiaomi", true)) {
            // The registration id arrives later as a broadcast to XiaoMiReceiver, not as a return
            // value.
            MiPushClient.registerPush(context, XIAOMI_APP_ID, XIAOMI_APP_KEY)
        } else if (Build.MANUFACTURER.equals("Huawei", true)) {
            // getToken blocks, so it must not run on the main thread.
            Thread {
                val token = HmsInstanceId.getInstance(context).getToken(HUAWEI_APP_ID, "HCM")
                // A null or empty token is dropped, so Dart never gets an empty Huawei token from
                // here.
                if (!TextUtils.isEmpty(token)) {
                    sendGetTokenBroadCast(token)
                }
            }.start()
        }
    }

    /** Posts the token on the default bus, from which PushPlugin forwards it to Dart. */
    fun sendGetTokenBroadCast(token: String?) {
        // A null token is sent as an empty string. The brand is the manufacturer exactly as the
        // device reports it, case included.
        EventBus.getDefault().post(PushEvent("token", token.orEmpty(), Build.MANUFACTURER))
    }
}
