package app.sdk.callback;

/**
 * 一次打印的进度: 开始, 传输中, 完成
 */
public interface PrintProgressCallback {
    void onStart();

    void onTransferring();

    void onComplete();
}
