package app.printer.core.transport;

/**
 * 打印机连接: 连接, 写数据, 断开; 收到的数据交给 DataListener, 连接状态交给 BleConnectionListener
 */
public abstract class Transport {

    public interface DataListener {
        void onData(byte[] data);
    }

    public interface BleConnectionListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    protected volatile DataListener dataListener;
    protected volatile BleConnectionListener connectionListener;

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public void setBleConnectionListener(BleConnectionListener listener) {
        this.connectionListener = listener;
    }

    public abstract void connect(String mac, BleConnectionListener listener);

    public abstract void write(byte[] data);

    public abstract void disconnect();

    public abstract boolean isConnected();
}
