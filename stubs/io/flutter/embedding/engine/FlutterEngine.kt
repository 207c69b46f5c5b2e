package io.flutter.embedding.engine

import android.app.Activity
import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

/**
 * Stand-in for Flutter's engine; the Dart VM and the renderer are not rebuilt. It holds the
 * messenger through which the Dart side reaches the platform channels, and the plugins added to it.
 */
class FlutterEngine(context: Context) {

    val dartExecutor = BinaryMessenger()
    val plugins = PluginRegistry(FlutterPlugin.FlutterPluginBinding(context.applicationContext, dartExecutor))

    class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
        private val added = ArrayList<FlutterPlugin>()
        private var activity: ActivityPluginBinding? = null

        /** Attaches the plugin to the engine and, while an activity is attached, to the activity. */
        fun add(plugin: FlutterPlugin) {
            added.add(plugin)
            plugin.onAttachedToEngine(binding)
            activity?.let { (plugin as? ActivityAware)?.onAttachedToActivity(it) }
        }

        /** Plugins added from now on are attached to [activity] as well. */
        fun attachToActivity(activity: Activity) {
            this.activity = ActivityPluginBinding(activity)
        }

        /** Detaches every plugin from the activity, then from the engine. */
        fun detachAll() {
            for (plugin in added) {
                (plugin as? ActivityAware)?.onDetachedFromActivity()
                plugin.onDetachedFromEngine(binding)
            }
            added.clear()
            activity = null
        }
    }
}
