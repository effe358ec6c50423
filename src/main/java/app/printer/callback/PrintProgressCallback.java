package app.printer.callback;

/**
 * Three no-argument notifications that implementers handle independently: print start, print end and printing.
 */
public interface PrintProgressCallback {
   void onPrintStart();

   void onPrintEnd();

   void onPrinting();
}
