package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

/**
 * What the Flutter tool generates for an app that uses no pub plugins: nothing to register.
 */
object GeneratedPluginRegistrant {

    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
    }
}
