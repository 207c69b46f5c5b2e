/*
 * Checks that the push token reaches Dart's events channel on Xiaomi and Huawei, with the
 * manufacturer set through ShadowBuild choosing the branch in PushUtils.getToken. The stubs derive
 * tokens as UUIDs, so they match the pattern below.
 */
package com.zalnorex.oa

import android.content.Intent
import android.os.Looper

import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.zalnorex.oa.service.HWPushService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    /**
     * The manufacturer is set before Dart() builds MainActivity, and consent is stored before
     * listening starts.
     */
    private fun listeningOn(manufacturer: String): Dart {
        ShadowBuild.setManufacturer(manufacturer)
        return Dart().apply {
            acceptPrivacy()
            listen()
        }
    }

    /** Asks for the token as Dart does; the token issued on this device arrives on the events channel. */
    private fun tokenArrivesOn(manufacturer: String): Dart {
        val dart = listeningOn(manufacturer)
        assertEquals("success", dart.call("getDevicePushToken"))
        val event = dart.awaitEvent() as String
        // A UUID is hex and dashes, so [\w-]+ matches it; brand repeats Build.MANUFACTURER.
        assertTrue(event, event.matches(Regex("""\{"type":"token","content":"[\w-]+","brand":"$manufacturer"}""")))
        return dart
    }

    @Test
    fun xiaomiRegistrationIdReachesDartAndAFailedRegisterNothing() {
        val dart = tokenArrivesOn("Xiaomi")
        dart.activity.sendBroadcast(Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
            .setPackage(dart.activity.packageName)
            .putExtra(PushMessageReceiver.KEY_MESSAGE, MiPushCommandMessage("register", listOf("r2"), 70000001)))
        shadowOf(Looper.getMainLooper()).idle()
        // A second register result with a nonzero code is expected to add no event, so only the
        // first token is counted.
        assertEquals(1, dart.events.size)
    }

    @Test
    fun huaweiTokenReachesDart() {
        // PushUtils compares ignoring case, so "HUAWEI" takes the Huawei branch.
        tokenArrivesOn("HUAWEI")
    }

    @Test
    fun refreshedHuaweiTokenReachesDart() {
        val dart = listeningOn("HUAWEI")
        // onNewToken is called directly on the service, with no HMS Core.
        Robolectric.setupService(HWPushService::class.java).onNewToken("t2")
        assertEquals("""{"type":"token","content":"t2","brand":"HUAWEI"}""", dart.awaitEvent())
    }
}
