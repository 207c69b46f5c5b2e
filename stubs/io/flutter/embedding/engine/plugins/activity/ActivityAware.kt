package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

/**
 * Stand-in for Flutter's ActivityAware and ActivityPluginBinding: the engine tells a plugin
 * which activity it is attached to.
 */
interface ActivityAware {

    fun onAttachedToActivity(binding: ActivityPluginBinding)

    fun onDetachedFromActivityForConfigChanges()

    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)

    fun onDetachedFromActivity()
}

class ActivityPluginBinding(val activity: Activity)
