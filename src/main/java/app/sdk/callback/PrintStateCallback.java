package app.sdk.callback;

/**
 * 打印前的状态查询结果: 可以打印, 或状态异常
 */
public interface PrintStateCallback {
    void onStateError();

    void onReady();
}
