/*
 * Keeps one shared log-report manager that reads pending events through a local database DAO and
 * posts events to a server over HTTP. Init or the public constructor stores the URLs, context and
 * callback in static fields and sets the singleton; getInstance rebuilds it from those fields when
 * it has been cleared. A single-thread scheduled executor runs the network work, and the static
 * IS_OPEN flag gates both start and addEventCurrent.
 */
package com.lorvavik.jx.core.logprint;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.pay.utils.Preconditions;
import com.lorvavik.logprintdblib.OkLogPrintDBPool;
import com.lorvavik.logprintdblib.OkLogPrintDao;
import com.lorvavik.okayapp_lib_http.http.impl.HttpClient;
import com.lorvavik.okayapp_lib_http.http.impl.HttpListener;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkLogPrintManager {
    private static final String TAG = "tim_log_print";
    private static String sUrl;
    private static String mUrl;
    private static Context appContext;
    private OkLogPrintDBPool mDBPool = null;
    private OkLogPrintDao mDao = null;
    private static OkLogPrintManager mManager;
    private static int MAX
            //一次请求最大条数
            = 10;
    private static int MAX_SAVE
            //标记后最大条数
            = 1000;
    private ScheduledExecutorService mExecutorService;
    private String prefix;
    private static LibLogPrintI sLibLogPrintI;
    private static boolean IS_OPEN
            = true
            ;

    public interface LibLogPrintI {
        public void logPrint(int level, String name, String msg);
    }

    /**
     * Prefix passed to OKCreatRequestId.createRequst; until it is one of 01 to 10, the generated
     * id is an empty string.
     */
    public void addRequestIdPrefix(String prefix) {
        this.prefix = prefix;
    }

    public static void setLogPrintIsOpen(boolean param) {
        IS_OPEN = param;
    }

    static LibLogPrintI getLibLogPrintI() {
        return sLibLogPrintI;
    }

    public void setMAX(int max) {
        MAX = max;
    }

    public void setMAX_SAVE(int maxSave) {
        MAX_SAVE = maxSave;
    }

    /**
     * Public, and it overwrites the static URLs, context and callback and makes itself the
     * singleton, so building a second instance directly replaces the one Init returned earlier.
     */
    public OkLogPrintManager(String url, String surl, Context context, LibLogPrintI libLogPrintI) {
        appContext = context;
        mDBPool = OkLogPrintDBPool.getInstance(appContext);
        mDao = new OkLogPrintDao(mDBPool.getMainDb());
        sUrl = surl;
        mUrl = url;
        mManager = this;
        mExecutorService = Executors.newSingleThreadScheduledExecutor();
        sLibLogPrintI = libLogPrintI;
    }

    /**
     * Creates the manager only on the first call; later calls return the existing one and ignore
     * their arguments, including a different callback.
     */
    public static OkLogPrintManager Init(String url, String surl, Context context, LibLogPrintI libLogPrintI) {
        Preconditions.checkNotNull(context, "app");
        if (mManager == null) {
            synchronized (OkLogPrintManager.class) {
                if (mManager == null) {
                    mManager = new OkLogPrintManager(url, surl, context, libLogPrintI);
                }
            }
        }
        return mManager;
    }


    /**
     * Drops the singleton without closing the database pool, unlike UnInit; the next getInstance
     * rebuilds a manager from the stored static fields.
     */
    public void removeOkLogPrintManager() {
        mManager = null;
    }

    @Deprecated
    public static OkLogPrintManager Init(String url, String surl, Context context) {
        return Init(url, surl, context, null);
    }

    public static void UnInit() {
        if (mManager != null) {
            if (mManager.mDBPool != null) {
                mManager.mDBPool.closePool();
            }
            mManager = null;
        }
    }

    public static OkLogPrintManager getInstance() {
        if (mManager == null) {
            LibLogPLogUtils.d(TAG, "error LogPrint Manager No initialization !");
            // Rebuilds with the last stored URLs and context but a null callback, so a manager
            // restored this way has no LibLogPrintI even if the first one had one.
            Init(mUrl, sUrl, appContext, null);

        }
        return mManager;
    }


    /**
     * 延迟5秒后上传本地打点记录
     */
    public void start() {
        // Runs once, five seconds after start is called, on the single worker thread; IS_OPEN is
        // read at that moment, so turning it off during the delay skips the upload.
        mExecutorService.schedule(new Runnable() {
            public void run() {
                //延迟执行的代码
                LibLogPLogUtils.d(TAG, "IS_OPEN: " + IS_OPEN);
                if (IS_OPEN) {
                    LibLogPLogUtils.d(TAG, "app启动上传打点记录");
                    sendMessageByTimes();
                }
            }
        }, 5, TimeUnit.SECONDS);
    }


    public void addEvent(Object o) {
        if (IS_OPEN) {
        }

    }

    /**
     * 立即开始上传 将本地所有记录上传 不考虑条数
     */
    public void sendMessageUpAll() {
        try {
            sendMessageUp(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按批次上传本地打点记录
     */
    public void sendMessageByTimes() {
        // One call per batch of five; a failing batch is printed and the loop moves on, so later
        // batches still run.
        int times = getTimesForUp();
        LibLogPLogUtils.d(TAG, "打点需要" + times + "次上传");
        for (int i = 0; i < times; i++) {
            try {
                sendMessageUp(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取打点需要上传的次数
     *
     * @return
     */
    public int getTimesForUp() {
        List list = mDao.getData(0);
        LibLogPLogUtils.d(TAG, "打点需要" + (list.size()) + "条数据需要上传");
        if (list != null && list.size() > 0) {
            // Ceiling of size over five: 12 records give 12/5 = 2 with remainder 2, so 3 uploads,
            // while 10 records give exactly 2.
            int times = list.size() / 5;
            if (list.size() % 5 == 0) {
                return times;
            } else {
                return times + 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * 解压gzip数据流
     */
    private static void decompress(InputStream is, OutputStream os) {
        try {
            GZIPInputStream gis = new GZIPInputStream(is);
            byte[] buffer = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read returns -1 at end of stream; os is left open
            // for the caller, and any error stops copying and is only printed.
            while ((count = gis.read(buffer, 0, 1024)) != -1) {
                os.write(buffer, 0, count);
            }
            gis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMessageUp(final int p) throws Exception {

    }

    /**
     * 立即上传单条打点记录
     *
     * @param o
     */
    public void addEventCurrent(Object o) {
        if (IS_OPEN) {
            JSONObject object = null;
            try {
                // Serialises the event with fastjson, then reparses it; a value that is not a JSON
                // object, such as a list, throws JSONException here, and the event is dropped
                // after the trace is printed.
                object = new JSONObject(JSON.toJSONString(o));
                JSONArray string = new JSONArray();
                string.put(object);
                JSONObject object1 = new JSONObject();
                // Token is the MD5 hex of the array text wrapped as [data:...] plus a fixed
                // suffix; the body carries that same array text under data, as a string rather
                // than an array, beside the token.
                String md5 = MD5("[data:" + string.toString() + "]" + "YOUR_LOG_REPORT_SALT");
                object1.put("data", string.toString());
                object1.put("token", md5);

                final JSONObject finalObject = object1;
                String sRequsetId = OKCreatRequestId.createRequst(prefix);
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpClient client = new HttpClient();
                        client.postJson(mUrl, sUrl, finalObject, new HttpListener() {

                            @Override
                            public void onFailed(RequestError error) {
                            }

                            @Override
                            public void onSuccessed(JSONObject responseInfo) {
                            }
                        }, true);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset; empty or null input, or a
     * digest failure, gives an empty string.
     */
    private String MD5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(str.getBytes());
            String md5Code = "";
            for (byte b : digest) {
                // Masking turns a signed byte into 0 to 255, and one-digit results get a leading
                // zero: byte -1 becomes ff and byte 10 becomes 0a, so a successful result is 32
                // lowercase hex characters.
                int b1 = b & 0xff;
                String hexString = Integer.toHexString(b1);
                if (hexString.length() == 1) {
                    md5Code += ("0" + hexString);
                } else {
                    md5Code += hexString;
                }
            }
            return md5Code;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
