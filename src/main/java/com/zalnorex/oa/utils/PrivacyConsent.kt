package com.zalnorex.oa.utils

import android.content.Context

/**
 * The Dart UI records consent with shared_preferences, which keeps it in this file under this key.
 */
object PrivacyConsent {

    /**
     * A missing file or key reads as false, so consent counts as refused until the Dart UI stores
     * it.
     */
    fun isAccepted(context: Context): Boolean =
        context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            .getBoolean("flutter.privacy_accepted", false)
}
