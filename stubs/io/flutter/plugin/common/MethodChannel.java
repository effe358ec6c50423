// Stand-in for the Flutter embedding: a named channel for method calls; calls from Flutter go to the handler, calls to Flutter reach no engine.
package io.flutter.plugin.common;

public class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** No Flutter engine runs in this app, so nothing receives the call. */
    public void invokeMethod(String method, Object arguments) {
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also declares error and notImplemented; this stub has only success.
     */
    public interface Result {
        void success(Object result);
    }
}
