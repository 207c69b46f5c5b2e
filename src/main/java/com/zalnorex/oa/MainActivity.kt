/*
 * Hosts the Flutter UI and is the activity that a clicked push notification opens. On creation it
 * copies the launching intent's "conversation" extra into PushUtils.initUri, then adds the push
 * and app-upgrade plugins to the engine. The generated plugins are registered separately, through
 * configureFlutterEngine.
 */
package com.zalnorex.oa

import android.os.Bundle

import com.zalnorex.oa.plugin.PushPlugin
import com.zalnorex.oa.utils.FlutterAppUpgradePlugin
import com.zalnorex.oa.utils.PushUtils

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // XiaoMiReceiver sets this extra when a notification is clicked; getStringExtra returns
        // null when the extra is absent, so a normal launch stores null.
        PushUtils.initUri = intent.getStringExtra("conversation")
        // This runs after super.onCreate, which is where FlutterActivity sets up its engine;
        // before that call flutterEngine is null and both null checks would skip adding the
        // plugins.
        initFlutterPlugin()
    }

    private fun initFlutterPlugin() {
        if (null != flutterEngine) {
            flutterEngine?.plugins?.add(PushPlugin())
        }
        if (null != flutterEngine) {
            flutterEngine?.plugins?.add(FlutterAppUpgradePlugin())
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }

    override fun onResume() {
        super.onResume()
        findViewById<FlutterView>(FlutterActivity.FLUTTER_VIEW_ID).requestFocus()
    }
}
