/*
 * Carries one push message, which PushPlugin sends to Flutter as Gson JSON.
 */
package com.zalnorex.oa.plugin

import androidx.annotation.Keep

@Keep
data class PushEvent(
    var type: String,
    var content: String,
    var brand: String,
)
