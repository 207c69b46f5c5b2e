/*
 * Bridges native push events to Dart over two channels, "push_links/method" and
 * "push_links/events", and binds both to the same instance when the engine attaches. When Dart
 * starts listening on the event channel, the plugin registers with the default EventBus and keeps
 * the sink. After that, each PushEvent posted anywhere on the bus arrives here on the main thread
 * and is forwarded as a JSON string. Cancelling the stream, detaching from the engine and
 * detaching from the activity all unregister from the bus. After any of these, events stop until
 * onListen runs again.
 */
package com.zalnorex.oa.plugin

import android.app.Activity
import android.util.Log

import com.google.gson.Gson

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PushPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, ActivityAware {

    /**
     * Assigned in onListen; onPushEvent dereferences it with !!, so it relies on onListen having
     * run first.
     */
    private var events: EventChannel.EventSink? = null
    private var activity: Activity? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushEvent(pushEvent: PushEvent) {
        Log.i("$TAG-${pushEvent.type}", pushEvent.content)
        // For example, PushEvent("click", "hi", "xiaomi") reaches Dart as
        // {"type":"click","content":"hi","brand":"xiaomi"}, keyed by the data class's field names.
        events!!.success(gson.toJson(pushEvent))
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        register(messenger, this)
    }


    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink?) {
        Log.d(TAG, "EventBus:onListen")
        // Registration is what subscribes onPushEvent; without it, posted PushEvents never reach
        // this instance.
        EventBus.getDefault().register(this)
        events = eventSink
    }

    override fun onCancel(arguments: Any?) {
        EventBus.getDefault().unregister(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.d(TAG, "接收透传消息")
        // Any other method name gets no reply at all, neither success, error nor notImplemented.
        if (call.method == "getCallInviterData") {
            result.success("getCallInviterData success")
        }
    }

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        activity = activityPluginBinding.activity
    }

    override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        EventBus.getDefault().unregister(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        EventBus.getDefault().unregister(this)
    }

    override fun onDetachedFromActivity() {
        EventBus.getDefault().unregister(this)
    }

    override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
    }

    companion object {
        private const val TAG = "PushPlugin"
        private const val MESSAGES_CHANNEL = "push_links/method"
        private const val EVENTS_CHANNEL = "push_links/events"
        private val gson = Gson()

        /**
         * Both channels share the engine's messenger and the same plugin, which acts as the method
         * handler and the stream handler.
         */
        private fun register(messenger: BinaryMessenger, plugin: PushPlugin) {
            val methodChannel = MethodChannel(messenger, MESSAGES_CHANNEL)
            methodChannel.setMethodCallHandler(plugin)
            val eventChannel = EventChannel(messenger, EVENTS_CHANNEL)
            eventChannel.setStreamHandler(plugin)
        }
    }
}
