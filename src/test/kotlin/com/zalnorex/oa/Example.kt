package com.zalnorex.oa

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/**
 * The README's start: launches MainActivity and does Dart's part on a Xiaomi phone. Its name keeps
 * it out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // Set before the activity is built, so the Xiaomi branch and brand are used.
        ShadowBuild.setBrand("Redmi")
        ShadowBuild.setManufacturer("Xiaomi")
        ShadowBuild.setModel("23049RAD8C")
        val dart = Dart()
        dart.listen()
        // Shows the refusal that comes before consent.
        println("getAndroidDeviceInfo before consent: ${dart.call("getAndroidDeviceInfo")}")
        dart.acceptPrivacy()
        for (method in listOf("getAndroidDeviceInfo", "getDevicePushToken", "toAndroidNotification")) {
            println("$method: ${dart.call(method)}")
        }
        println("getCallInviterData: ${dart.call("getCallInviterData", "push_links/method")}")
        // The Xiaomi id comes back by broadcast, so the main queue must run before events are
        // printed.
        dart.awaitEvent()
        dart.events.forEach { println("push_links/events: $it") }
    }
}
