package io.flutter.plugin.common

/**
 * Stand-in for Flutter's platform channels. Dart is not run here: whoever plays its side (the
 * example, the tests) reaches a channel by its name through the engine's messenger. Values pass
 * as they are, without a codec.
 */
class BinaryMessenger {

    internal val methodHandlers = HashMap<String, MethodChannel.MethodCallHandler>()
    internal val streamHandlers = HashMap<String, EventChannel.StreamHandler>()

    /** Dart's MethodChannel.invokeMethod; a channel with no handler answers not-implemented. */
    fun invokeMethod(channel: String, method: String, arguments: Any?, result: MethodChannel.Result) {
        // Answers synchronously on the caller's thread; in Flutter the reply is asynchronous.
        methodHandlers[channel]?.onMethodCall(MethodCall(method, arguments), result) ?: result.notImplemented()
    }

    /** Dart's listen on EventChannel.receiveBroadcastStream: [events] gets what the sink sends. */
    fun listen(channel: String, arguments: Any?, events: EventChannel.EventSink) {
        streamHandlers.getValue(channel).onListen(arguments, events)
    }

    /** Dart's cancel of that subscription, with the arguments the stream was opened with. */
    fun cancel(channel: String, arguments: Any?) {
        streamHandlers.getValue(channel).onCancel(arguments)
    }
}

class MethodCall(val method: String, val arguments: Any?)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.methodHandlers[name] = handler
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }
}

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setStreamHandler(handler: StreamHandler) {
        messenger.streamHandlers[name] = handler
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }

    interface EventSink {
        fun success(event: Any?)
    }
}
