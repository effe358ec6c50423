package app.printer.callback;

/**
 * Three no-argument notifications that implementers handle independently: start, stop and pause.
 */
public interface PrintProgressCallback {
   void start();

   void stop();

   void pause();
}
