package app.printer.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 key 登记一次性的回调: 打印机应答到达时 invoke 执行并移除
 */
public enum CallbackRegistry {
    INSTANCE;

    private final Map<String, Runnable> callbacks = new ConcurrentHashMap<>();

    public void register(String key, Runnable callback) {
        if (callback == null) {
            callbacks.remove(key);
        } else {
            callbacks.put(key, callback);
        }
    }

    public void invoke(String key) {
        Runnable callback = callbacks.remove(key);
        if (callback != null) {
            callback.run();
        }
    }
}
