/*
 * Session events: connect and disconnect, error codes, progress counts, messages, enabled, busy
 * and paper state, and start, finish and reset.
 */
package app.printer.callback;

public interface SessionCallback {
   void onConnected();

   void onError(int code);

   void onProgress(int current, int total);

   void onMessage(String message);

   void onEnabledChanged(boolean enabled);

   void onStateChanged(boolean state, int code);

   void onStart();

   void onBusyChanged(boolean busy);

   void onFinish();

   void onReset();

   void onDisconnected();

   void onPaperStateChange(boolean state);
}
