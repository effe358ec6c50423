/*
 * Callback interface that delivers one block of received bytes.
 */
package app.printer.listener;

public interface DataListener {

    void onData(byte[] data);
}
