/*
 * Serves the Flutter method channel token_push_plugin, which returns device build info, starts a
 * push token fetch, or reports notification permission. Every call uses one static context: the
 * application context set on engine attach, swapped for the activity by the activity callbacks.
 * Token and device-info calls are refused unless PrivacyConsent reports acceptance.
 */
package com.zalnorex.oa.utils

import android.content.Context
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterAppUpgradePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * mContext is lateinit and shared by every instance, so onMethodCall must not run before
     * onAttachedToEngine assigns it.
     */
    companion object {
        //context
        lateinit var mContext: Context


    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Replaces the application context set in onAttachedToEngine with the activity, so later
        // calls use the activity context while attached; the detach callbacks go back to the
        // application context, so the static field never holds a destroyed activity.
        mContext = binding.activity
    }

    override fun onDetachedFromActivity() {
        mContext = mContext.applicationContext
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mContext = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        mContext = mContext.applicationContext
    }


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The name must match the Dart side's channel, or calls never reach onMethodCall.
        val channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, "token_push_plugin")
        mContext = flutterPluginBinding.applicationContext
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // The consent check runs before dispatch, so both data-reading methods get an error
        // instead of a value; toAndroidNotification is not checked.
        if ((call.method == "getDevicePushToken" || call.method == "getAndroidDeviceInfo") &&
            !PrivacyConsent.isAccepted(mContext)) {
            result.error("PRIVACY_NOT_ACCEPTED", "Privacy consent is required", null)
            return
        }
        if (call.method == "getAndroidDeviceInfo") {
            // The map holds strings plus the Int sdkInt, e.g. release "13" with sdkInt 33.
            result.success(mapOf(
                "brand" to Build.BRAND,
                "manufacturer" to Build.MANUFACTURER,
                "model" to Build.MODEL,
                "release" to Build.VERSION.RELEASE,
                "sdkInt" to Build.VERSION.SDK_INT
            ))
        } else if (call.method == "getDevicePushToken") {
            // The reply is the fixed string "success", not the token.
            PushUtils.getToken(mContext)
            result.success("success")
        } else if (call.method == "toAndroidNotification") {
            // Dart tells the cases apart by the reply, initUri or the literal "fail".
            if (NotificationUtil.isNotificationEnabled(mContext)) {
                result.success(PushUtils.initUri)
            } else {
                result.success("fail")
            }
        } else {
            result.notImplemented()
        }
    }


    /**
     * Nothing is released here, so mContext keeps its last value.
     */
    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {


    }
}
