/*
 * Robolectric tests that launch MainActivity and play Dart's side through the Dart helper. They
 * check the replies on token_push_plugin and push_links/method, the push_links/events stream, the
 * privacy gate, and a clicked Xiaomi notification. Each Dart builds its own activity, and events
 * posted on the default EventBus reach it only while it is listening.
 */
package com.zalnorex.oa

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.zalnorex.oa.plugin.PushEvent

import io.flutter.embedding.android.FlutterActivity

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelsTest {

    @Test
    fun startAttachesBothPluginsAndFocusesTheFlutterView() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dart = Dart(controller.get())
        // Before consent the handler replies with an error code, which Dart.call turns into "error
        // PRIVACY_NOT_ACCEPTED".
        assertEquals("error PRIVACY_NOT_ACCEPTED", dart.call("getAndroidDeviceInfo"))
        assertEquals("getCallInviterData success", dart.call("getCallInviterData", "push_links/method"))

        // A second focusable view takes focus, and after pause and resume the Flutter view is
        // expected to hold focus again.
        val other = View(dart.activity).apply { isFocusableInTouchMode = true }
        dart.activity.addContentView(other, ViewGroup.LayoutParams(1, 1))
        other.requestFocus()
        controller.pause().resume()
        assertTrue(dart.activity.findViewById<View>(FlutterActivity.FLUTTER_VIEW_ID).hasFocus())
    }

    @Test
    fun pushMethodChannelAnswersOnlyGetCallInviterData() {
        // "no reply" means the handler exists but calls no Result method; a channel with no
        // handler would give "not implemented".
        assertEquals("no reply", Dart().call("getDevicePushToken", "push_links/method"))
    }

    @Test
    fun eventsArriveAsJsonBetweenListenAndCancel() {
        val dart = Dart()
        dart.listen()
        EventBus.getDefault().post(PushEvent("call", "c1", "b"))
        // After cancel, c2 is dropped; listening again lets c3 through, and each event is JSON
        // with type, content and brand.
        dart.cancel()
        EventBus.getDefault().post(PushEvent("call", "c2", "b"))
        dart.listen()
        EventBus.getDefault().post(PushEvent("call", "c3", "b"))
        assertEquals(listOf("c1", "c3").map { """{"type":"call","content":"$it","brand":"b"}""" }, dart.events)
    }

    @Test
    fun deviceDataWaitsForPrivacyConsent() {
        val dart = Dart()
        assertEquals("error PRIVACY_NOT_ACCEPTED", dart.call("getDevicePushToken"))
        dart.acceptPrivacy()
        // Once consent is stored, device info comes back as a map with exactly these five keys.
        val info = dart.call("getAndroidDeviceInfo") as Map<*, *>
        assertEquals(setOf("brand", "manufacturer", "model", "release", "sdkInt"), info.keys)
        assertEquals(35, info["sdkInt"])
    }

    @Test
    fun clickedXiaomiNotificationOpensItsConversation() {
        val app = RuntimeEnvironment.getApplication()
        // ACTION_RECEIVE_MESSAGE carrying a MiPushMessage takes the clicked branch of
        // PushMessageReceiver.onReceive.
        app.sendBroadcast(Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
            .putExtra(PushMessageReceiver.KEY_MESSAGE, MiPushMessage(extra = mapOf("id" to "42"))))
        // Idling the main looper delivers the broadcast before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)

        val dart = Dart(started)
        assertEquals("{id=42}", dart.call("toAndroidNotification"))
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .setNotificationsEnabled(false)
        assertEquals("fail", dart.call("toAndroidNotification"))
        assertEquals("not implemented", dart.call("unknown"))
    }
}
