/*
 * Notifies a begin event, numbered steps and a boolean final result.
 */
package app.printer.callback;

public interface ProgressListener {
   void onBegin();

   void onStep(int step);

   void onResult(boolean success);
}
