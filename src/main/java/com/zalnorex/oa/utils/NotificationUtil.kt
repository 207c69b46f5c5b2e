/*
 * Reports whether the user allows this app's notifications, as read from the system
 * NotificationManager.
 */
package com.zalnorex.oa.utils

import android.app.NotificationManager
import android.content.Context

object NotificationUtil {

    fun isNotificationEnabled(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
}
