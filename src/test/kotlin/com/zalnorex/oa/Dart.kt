package com.zalnorex.oa

import android.content.Context
import android.os.Looper

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Dart side of a MainActivity launched as the app is: calls on its channels through the
 * engine's messenger, and keeps what arrives on push_links/events.
 */
class Dart(val activity: MainActivity) : EventChannel.EventSink {

    /**
     * Launches MainActivity through create, start and resume, optionally with the intent that
     * opened it.
     */
    constructor(intent: android.content.Intent? = null) :
        this(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())

    /**
     * Not null here, because setup has already run onCreate.
     */
    private val messenger = activity.flutterEngine!!.dartExecutor
    val events = ArrayList<Any?>()

    override fun success(event: Any?) {
        events.add(event)
    }

    /** The reply to [method]: its value, "error CODE", "not implemented", or "no reply". */
    fun call(method: String, channel: String = "token_push_plugin"): Any? {
        // The stub messenger answers synchronously, so reply is final on return. A handler that
        // never answers leaves "no reply".
        var reply: Any? = "no reply"
        messenger.invokeMethod(channel, method, null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                reply = result
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply = "error $errorCode"
            }

            override fun notImplemented() {
                reply = "not implemented"
            }
        })
        return reply
    }

    /**
     * Registers this object as the sink. Listening throws if MainActivity set no stream handler
     * for this channel.
     */
    fun listen() = messenger.listen("push_links/events", null, this)

    fun cancel() = messenger.cancel("push_links/events", null)

    /** What the Dart UI's shared_preferences call stores when the user accepts the terms. */
    fun acceptPrivacy() {
        // commit writes synchronously, so the very next call already sees consent.
        activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putBoolean("flutter.privacy_accepted", true).commit()
    }

    /** Runs the main thread's queue until an event arrives or [millis] pass. */
    fun awaitEvent(millis: Long = 5000): Any? {
        // Events posted from other threads reach the main queue later, so idling repeats until one
        // arrives or time runs out.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
        } while (events.isEmpty() && System.currentTimeMillis() < end)
        // Gives null on timeout, or the newest event if several arrived.
        return events.lastOrNull()
    }
}
