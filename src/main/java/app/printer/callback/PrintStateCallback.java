/*
 * Two no-argument notifications, enable and disable, for implementers.
 */
package app.printer.callback;

public interface PrintStateCallback {
   void enable();

   void disable();
}
