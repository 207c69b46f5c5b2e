package com.huawei.hms.aaid

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * Stand-in for HMS Core's instance id, without Huawei's server: getToken issues the push token
 * for this app on this device, derived from the app id, the scope, the package and the device's id.
 */
class HmsInstanceId private constructor(private val context: Context) {

    /**
     * Never throws, unlike HMS's, which throws ApiException.
     */
    fun getToken(appId: String, scope: String): String {
        val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return UUID.nameUUIDFromBytes("$appId:$scope:${context.packageName}:$device".toByteArray()).toString()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = HmsInstanceId(context)
    }
}
