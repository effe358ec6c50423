/*
 * Keeps one TCP socket, with a blocking read loop on a connect thread and writes on a separate I/O
 * thread. connectAsync starts the connect thread; it connects with a 4 s timeout, tells the
 * StatusListener, then passes each chunk read, up to 128 bytes, to the ReceiveListener until the
 * stream ends or fails. send only queues a write; the I/O thread checks that queue every 100 ms
 * and runs one write per pass. Failures are split across three ErrorListeners: errorListener for
 * an unknown host or timeout, fatalListener plus disconnectListener when the peer closes, and
 * disconnectListener alone for other errors.
 */
package app.printer.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class TcpClient {

    private static final class DisconnectedException extends Exception {
        public DisconnectedException() {
            super("Tcp Disconnected...");
        }
    }

    private final Thread ioThread;
    /**
     * Pending writes, filled by send from any thread and drained only by ioThread.
     */
    private final ConcurrentLinkedQueue<Runnable> sendQueue = new ConcurrentLinkedQueue<>();
    private Socket socket;
    /**
     * Set once and never reset, so connectAsync starts at most one connection attempt per client.
     */
    private Thread connectThread;
    private ErrorListener disconnectListener;
    private ErrorListener fatalListener;
    private ErrorListener errorListener;
    private StatusListener statusListener;
    private final ReceiveListener dataListener;

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public void setFatalListener(ErrorListener listener) {
        this.fatalListener = listener;
    }

    private void connectSocket(String ip, int port) {
        try {
            if (socket == null) {
                socket = new Socket();
                // an unset address is treated as a connection timeout
                if (ip.contains("0.0.0.0")) {
                    throw new SocketTimeoutException();
                }

                // Blocks up to 4000 ms; a timeout becomes a SocketTimeoutException and goes to
                // errorListener.
                socket.connect(new InetSocketAddress(ip, port), 4000);
            }
            socket.setKeepAlive(true);

            if (statusListener != null) {
                statusListener.onStatus(true);
            }

            InputStream inputStream = socket.getInputStream();
            while (true) {
                byte[] buff = new byte[128];
                // A return of -1, meaning the peer closed the stream, is turned into a
                // DisconnectedException.
                int result = inputStream.read(buff);
                if (result > 0) {
                    if (dataListener != null) {
                        dataListener.onData(Arrays.copyOfRange(buff, 0, result));
                    }

                } else {
                    throw new DisconnectedException();
                }
            }
        } catch (UnknownHostException | SocketTimeoutException e) {
            Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
            socket = null;
            if (errorListener != null) {
                errorListener.onError(e);
            }
        } catch (DisconnectedException e) {
            try {
                socket.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            socket = null;
            Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
            if (fatalListener != null) {
                fatalListener.onError(e);
            }
            if (disconnectListener != null) {
                disconnectListener.onError(e);
            }
        } catch (Exception e) {
            try {
                socket.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            socket = null;
            Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
            if (disconnectListener != null) {
                disconnectListener.onError(e);
            }
        }
    }

    /**
     * Interrupting ioThread ends its sleep and loop; closing the socket also ends a blocking read
     * on the connect thread through an exception.
     */
    public void close() {
        ioThread.interrupt();
        if (socket != null) {
            try {
                socket.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    /**
     * Runs on ioThread; a failed write closes the whole client, which stops the writer thread as
     * well.
     */
    private void writeBytes(byte[] data) {
        try {
            Log.w("TcpClient", "send: " + data.length);
            socket.getOutputStream().write(data);
        } catch (IOException e) {
            close();
            Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
            if (disconnectListener != null) {
                errorListener.onError(e);
            }
        }
    }

    public TcpClient(ReceiveListener listener) {
        this.dataListener = listener;
        ioThread = new Thread("TcpClient") {
            @Override
            public void run() {
                // A queued write can wait up to 100 ms; any exception other than an interrupt is
                // logged and the loop continues.
                while (!isInterrupted()) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(100);
                        if (sendQueue.isEmpty()) {
                            continue;
                        }
                        Runnable runnable = sendQueue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                        Log.e("TcpClient", "run: " + e.getLocalizedMessage(), e);
                    }
                }
            }
        };
        ioThread.start();
    }

    private void connectInternal(String ip, int port) {
        connectSocket(ip, port);
    }

    public void send(byte[] data) {
        // Writes run in the order of send calls; a write queued before a socket exists throws
        // inside the runnable, and the I/O loop logs it.
        sendQueue.add(() -> writeBytes(data));
    }

    public void setDisconnectListener(ErrorListener listener) {
        this.disconnectListener = listener;
    }

    public void connectAsync(String ip, int port) {
        if (connectThread == null) {
            connectThread = new Thread(() -> {
                connectInternal(ip, port);
            });
            connectThread.start();
        }
    }

    public boolean isConnected() {
        // True once a socket exists and has connected; a peer that has gone away is only noticed
        // when the read loop sets socket to null.
        return socket != null && socket.isConnected();
    }

    public interface StatusListener {
        void onStatus(boolean success);
    }

    public interface ReceiveListener {
        void onData(byte[] data);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
