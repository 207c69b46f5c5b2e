package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import io.flutter.embedding.engine.FlutterEngine

/**
 * Stand-in for Flutter's FlutterActivity, the host of the engine that is not rebuilt here: it
 * creates the engine, attaches it to this activity and shows a FlutterView where Dart's UI would be.
 */
open class FlutterActivity : Activity() {

    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine(this)
        flutterEngine = engine
        engine.plugins.attachToActivity(this)
        configureFlutterEngine(engine)
        setContentView(FlutterView(this).apply {
            id = FLUTTER_VIEW_ID
            isFocusableInTouchMode = true
        })
    }

    /**
     * Empty here; Flutter's registers the generated plugins.
     */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    }

    override fun onDestroy() {
        flutterEngine?.plugins?.detachAll()
        super.onDestroy()
    }

    companion object {
        val FLUTTER_VIEW_ID = View.generateViewId()
    }
}

/**
 * Stand-in for the view that Flutter renders into; nothing is rendered, it only takes focus.
 */
class FlutterView(context: Context) : View(context)
