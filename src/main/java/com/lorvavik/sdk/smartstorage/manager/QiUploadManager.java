/*
 * Wraps the Qiniu UploadManager as a process-wide singleton that uploads either a byte array or a
 * local file under a given key, and relays start, progress, success, failure and cancel events to
 * the main thread. Each event is packed into a Message whose Bundle carries mode, path and tag,
 * and is posted to a main-looper Handler. handleMessage sends each event to up to three targets:
 * the request's own callback, a listener registered under the tag, and a listener registered under
 * the data array's toString. With mode true, results are also collected per groupid and delivered
 * as one batch once the group's count reaches totalSize. Cancellation works through flags in
 * cancels, which the SDK polls under the shared lock; keys and domainNames must still hold an
 * upload key when its completion callbacks read them.
 */
package com.lorvavik.sdk.smartstorage.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorvavik.sdk.smartstorage.callback.OkUploadCallback;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.model.TokenBean;
import com.lorvavik.sdk.smartstorage.provider.UploadProvider;
import com.lorvavik.sdk.smartstorage.utils.ClientLog;
import com.lorvavik.sdk.smartstorage.utils.EventUtils;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;
import com.lorvavik.sdk.smartstorage.utils.SPUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class QiUploadManager {
  private static final String TAG = "QiUploadManager";
  private static QiUploadManager qiNiuUploadManager;
  private UploadManager uploadManager;
  /**
   * Keyed by tag.toString() for byte uploads and by filePath for file uploads; false means
   * running, true asks for cancellation, and a missing entry also reads as cancelled in
   * isCancelled.
   */
  private Map<Object, Boolean> cancels = new ConcurrentHashMap<>();
  /**
   * Maps upload key to request.filePath; the success and cancel paths remove the entry, and
   * postMainOnFailure reads it first to name its resume records.
   */
  private Map<String, String> keys = new HashMap<>();
  private Map<String, String> domainNames = new HashMap<>();
  /**
   * Flat lists across every group; they are cleared only when a batch message 2109 or 2110 reaches
   * a non-null callback in mode true.
   */
  private List<OSSCResult> successResults = new ArrayList<>();
  private List<OSSCResult> failResults = new ArrayList<>();
  /**
   * One Result per groupid, created lazily by getGroupResult and removed once that group's count
   * reaches totalSize.
   */
  private ConcurrentHashMap<String, Result> resultMap = new ConcurrentHashMap<>();
  /**
   * Filled by register; handleMessage looks listeners up by the bundle tag and by data.toString().
   */
  private Map<Object, UploadCallback> listeners = new HashMap<>();
  /**
   * Overwritten by every uploadFile call, so it holds the mode of the most recent request.
   */
  private boolean mode;
  /**
   * Held while polling cancel flags, posting progress, handling completion, and setting a flag in
   * cancelUpload, so a flag is never read while it is being changed under the lock.
   */
  private final Object lock = new Object();

  /**
   * Per-group accumulator; its two list sizes added together are compared with the request's
   * totalSize.
   */
  class Result {
    public List<OSSCResult> successResults;
    public List<OSSCResult> failResults;

    public Result() {
      successResults = new ArrayList<>();
      failResults = new ArrayList<>();
    }
  }

  private QiUploadManager() {
    initUploadManager();
  }

  /**
   * The inner null check stops two threads that both passed the outer check from building two
   * instances.
   */
  public static QiUploadManager getInstance() {
    if (qiNiuUploadManager == null) { // 懒加载
      synchronized (QiUploadManager.class) {
        if (qiNiuUploadManager == null) {
          qiNiuUploadManager = new QiUploadManager();
        }
      }
    }
    return qiNiuUploadManager;
  }

  private void initUploadManager() {
    // Resume records for interrupted uploads are written to this folder on external storage.
    String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qi_niu_oss_record/";
    FileRecorder recorder = null;
    try {
      recorder = new FileRecorder(dir);
    } catch (Exception e) {
      e.printStackTrace();
    }
    KeyGenerator keyGen = new KeyGenerator() {
      // Record name is the upload key, "_._", then the reversed absolute path; key "a" with file
      // "/s/x.jpg" gives "a_._gpj.x/s/".
      public String gen(String key, File file) {
        return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
      }
    };
    Configuration config = new Configuration.Builder().recorder(recorder, keyGen).build();
    uploadManager = new UploadManager(config);
  }

  /**
   * A start event is always posted first; a nonzero code skips the upload and counts as a failed
   * item for the group, using code and message, whatever the mode.
   */
  void uploadFile(final OkayUploadRequest request, String key, TokenBean tokenBean, int code, String message) {
    this.mode = request.mode;
    postMainOnStart(request);
    if (code != 0){
      handleMultipleResult(key, null, request, code, message);
      return;
    }
    LogUtils.d(TAG, "request.filePath = " + request.filePath + ",isRetry = " + request.isRetry);
    String token = tokenBean.getToken();
    // Stored before put so the progress, success and failure handlers can map the key back to the
    // path.
    keys.put(key, request.filePath);
    domainNames.put(key, tokenBean.getDomainName());
    ClientLog.d(TAG, "uploadFile(), startUpload, request.filePath =" + request.filePath);
    // Byte uploads store their cancel flag under tag.toString(), so request.tag must be non-null
    // here.
    if (request.data != null) {
      cancels.put(request.tag.toString(), false);
      uploadManager.put(request.data, key, token, new UpCompletionHandler() {
              public void complete(String key, ResponseInfo info, JSONObject response) {
                uploadComplete(key, info, request);
              }
            }, new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                      public void progress(String key, double percent) {
                        String name = keys.get(key);
                        LogUtils.d(TAG, "percent=" + name + ", " + percent);
                        uploadProgress(percent, request);
                      }
                    }, new UpCancellationSignal() {
              // Requests without an uploadCallback always return false here; otherwise a true flag
              // is removed on first sight, and every later poll sees null and still reports
              // cancelled.
              public boolean isCancelled() {
                synchronized (lock) {
                  if (request.uploadCallback == null) {
                    return false;
                  }
                  Boolean l = cancels.get(request.tag.toString());
                  LogUtils.d(TAG, "检查取消标识" + l + "," + cancels.size());
                  if (l != null) {
                    if (l) {
                      cancels.remove(request.tag.toString());
                    }
                  }
                  //如果为null表示 已经没有了
                  return l == null || l;
                }
              }
            }));
    } else {
      // With no data and an empty filePath nothing is uploaded, so after the start event no
      // completion, success or failure is posted.
      if (!TextUtils.isEmpty(request.filePath)) {
        LogUtils.d(TAG, "文件上传");
        cancels.put(request.filePath, false);
        uploadManager.put(request.filePath, key, token, new UpCompletionHandler() {
          public void complete(String key, ResponseInfo info, JSONObject response) {
            uploadComplete(key, info, request);
          }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                  public void progress(String key, double percent) {
                    // Stores the fraction as a whole percent, e.g. 0.456 becomes 45; the single
                    // field is shared by every file upload and is saved as the resume percent on
                    // failure.
                    mCurrentPercent = (int) (percent * 100);
                    String name = keys.get(key);
                    LogUtils.d(TAG, "七牛 mCurrentPercent=" + name +  ", " + mCurrentPercent);
                    uploadProgress(percent, request);
                  }
                }, new UpCancellationSignal() {
          public boolean isCancelled() {
            synchronized (lock) {
              if (request.uploadCallback == null) {
                return false;
              }
              Boolean l = cancels.get(request.filePath);
              LogUtils.d(TAG, "检查取消标识" + l + "," + cancels.size());
              if (l != null) {
                if (l) {
                  cancels.remove(request.filePath);
                }
              }
              //如果为null表示 已经没有了
              return l == null || l;
            }
          }
        }));
      }
    }
  }
  
  private void postMainOnStart(OkayUploadRequest request) {
    Message message = Message.obtain();
    message.obj = request.uploadCallback;
    message.what = 2108;
    Bundle bundle = new Bundle();
    bundle.putBoolean("mode", request.mode);
    bundle.putString("path", request.filePath);
    // The tag is cast to Serializable, so a tag of any other type throws ClassCastException here
    // and in every other poster.
    bundle.putSerializable("tag", (Serializable) request.tag);
    message.setData(bundle);
    handler.sendMessage(message);
  }


  /**
   * Posts the raw fraction from 0 to 1; handleMessage multiplies it by 100 before calling any
   * listener.
   */
  private void uploadProgress(double percent, OkayUploadRequest request) {
    synchronized (lock) {
      Message message = Message.obtain();
      message.what = 2102;
      message.obj = request.uploadCallback;
      Bundle bundle = new Bundle();
      bundle.putDouble("percent", percent);
      bundle.putBoolean("mode", request.mode);
      bundle.putSerializable("tag", (Serializable) request.tag);
      if (request.filePath != null)
        bundle.putString("path", request.filePath);
      if (request.data != null) {
        // The array travels with the message only so handleMessage can find a listener registered
        // under its toString.
        bundle.putByteArray("data", request.data);
        LogUtils.d(TAG, "tag=" + request.data.toString());
      }
      message.setData(bundle);
      handler.sendMessage(message);
    }
  }

  private int mCurrentPercent = 0;

  private static boolean isNetworkError(int statusCode) {
    // The three status codes this class treats as network errors, both when it skips group
    // counting and when it chooses retry in postMainOnFailure.
    return statusCode == -1004 || statusCode == -1001 || statusCode == -1003;
  }

  private void uploadComplete(String key, ResponseInfo info, OkayUploadRequest request) {
    synchronized (lock) {
      // In mode true, a retried request that ends with a network error is not counted, because
      // postMainOnFailure hands it to onRetry and the retry's own completion is counted instead.
      if (request.mode && !(request.isRetry && isNetworkError(info.statusCode))) {
        handleMultipleResult(key, info, request, 0, "");
      }
      if (request.data != null) {
        cancels.remove(request.tag.toString());
      } else {
        // Records the outcome as 1 or 0 with the part of the key before its first "_"; key
        // "abc_def.jpg" gives "abc".
        EventUtils.saveToDb(request.filePath
                , info.isOK() ? 1 : 0
                , System.currentTimeMillis()
                , key.split("_")[0]);
        // Removing the flag ends cancel tracking for this upload once it has completed either way.
        cancels.remove(request.filePath);
      }
      if (info.isOK()) {
        ClientLog.d(TAG, "uploadFile(), uploadSuccess, request.filePath =" + request.filePath);
        postMainOnSuccess(key, request);
      } else {
        ClientLog.d(TAG, "uploadFile(), uploadFailure, request.filePath =" + request.filePath + ", stateCode:" + info.statusCode);
        postMainOnFailure(key, info, request);
      }
    }
  }

  /**
   * Appends one OSSCResult to both the flat and the group lists; when success plus failure count
   * equals totalSize, posts 2109 with the successes and 2110 with the failures, each only if
   * non-empty. With totalSize 3, two successes and one failure, the third call posts both
   * messages.
   */
  private void handleMultipleResult(String key, ResponseInfo info, OkayUploadRequest request, int code, String message) {
    OSSCResult result = new OSSCResult();
    if (info != null) {
      if (info.isOK()) {
        result.setUploadType(0);
        result.setPath(keys.get(key));
        String domainName = domainNames.get(key);
        result.setFileUrl("http://" + domainName + "/" + key);
        result.setDomain(domainName);
        result.setFileName(key);
        result.setTag(request.tag);
        result.setStatusCode(info.statusCode);
        successResults.add(result);
        getGroupResult(request).successResults.add(result);
      } else {
        result.setUploadType(0);
        result.setPath(keys.get(key));
        result.setError(info.error);
        result.setStatusCode(info.statusCode);
        failResults.add(result);
        getGroupResult(request).failResults.add(result);
      }
    } else {
      // A null info means the upload never ran, so the caller's code and message become the status
      // and error.
      result.setUploadType(0);
      result.setPath(keys.get(key));
      result.setError(message);
      result.setStatusCode(code);
      failResults.add(result);
      getGroupResult(request).failResults.add(result);
    }

    int totalCount = request.totalSize;
    LogUtils.d(TAG, "groupid=" + request.groupid);
    LogUtils.d(TAG, "totalSize=" + totalCount);
    LogUtils.d(TAG, "successSize=" + getGroupResult(request).successResults.size());
    LogUtils.d(TAG, "failSize=" + getGroupResult(request).failResults.size());
    if (getGroupResult(request).successResults.size() + getGroupResult(request).failResults.size() == totalCount) {
      if (!getGroupResult(request).successResults.isEmpty()) {
        postMainOnAllComplete(request, getGroupResult(request).successResults, 2109);
      }

      if (!getGroupResult(request).failResults.isEmpty()) {
        postMainOnAllComplete(request, getGroupResult(request).failResults, 2110);
      }
      // Dropping the group lets a later batch with the same groupid start counting from zero.
      resultMap.remove(request.groupid);
    }
  }

  private Result getGroupResult(OkayUploadRequest request) {
    Result groupResult = resultMap.get(request.groupid);
    if (groupResult == null) {
      groupResult = new Result();
      resultMap.put(request.groupid, groupResult);
    }
    return groupResult;
  }

  /**
   * The list is placed in the bundle as-is, so the receiver gets the group's list even after the
   * group entry is removed.
   */
  private void postMainOnAllComplete(OkayUploadRequest request, List<OSSCResult> list, int code) {
    Message message = Message.obtain();
    message.what = code;
    message.obj = request.uploadCallback;
    Bundle bundle = new Bundle();
    bundle.putBoolean("mode", request.mode);
    bundle.putSerializable("result", (Serializable) list);
    bundle.putSerializable("tag", (Serializable) request.tag);
    message.setData(bundle);
    handler.sendMessage(message);
  }


  /**
   * Removes the key's path and domain entries before posting 2103, then calls okUploadCallback
   * directly in the calling thread, not through the handler.
   */
  private void postMainOnSuccess(String key, OkayUploadRequest request) {
    LogUtils.d(TAG, "info.isOK()");
    Message message = Message.obtain();
    message.what = 2103;
    message.obj = request.uploadCallback;
    Bundle bundle = new Bundle();
    String path = keys.get(key);
    keys.remove(key);
    if (path != null) {
      bundle.putString("path", path);
    }
    byte[] data = request.data;
    if (data != null) {
      bundle.putByteArray("data", data);
    }
    bundle.putBoolean("mode", request.mode);
    String domainName = domainNames.get(key);
    domainNames.remove(key);
    bundle.putString("domainName", domainName);
    bundle.putString("key", key);
    bundle.putSerializable("tag", (Serializable) request.tag);
    message.setData(bundle);
    handler.sendMessage(message);
    OSSCResult result = new OSSCResult();
    result.setUploadType(0);
    result.setPath(path);
    result.setState(UploadState.UPLOAD_SUCCESS);
    result.setFileUrl("http://" + domainName + "/" + key);
    result.setDomain(domainName);
    result.setFileName(key);
    result.setStatusCode(200);
    result.setTag(request.tag);
    List<OSSCResult> list = new ArrayList<>();
    list.add(result);
    OkUploadCallback<OSSCResult> callback = request.okUploadCallback;
    if (callback != null) {
      callback.onSuccess(list);
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      QiUploadManager.this.handleMessage(msg);
    }
  };

  /**
   * l is the request's uploadCallback from msg.obj and gets single-file events only when mode is
   * false and batch events only when mode is true; listener and ll get single-file events in both
   * modes.
   */
  private void handleMessage(Message msg) {
    UploadCallback l = (UploadCallback) msg.obj;
    OSSCResult result = new OSSCResult();
    Bundle bundle = msg.getData();
    String path = bundle.getString("path");
    boolean mode = bundle.getBoolean("mode");
    Serializable tag = bundle.getSerializable("tag");
    UploadCallback listener = listeners.get(tag);
    LogUtils.d(TAG, "l = " + listener + ",path = " + path);
    UploadCallback ll = null;
    byte[] data = bundle.getByteArray("data");
    if (data != null) {
      // An array's toString is its identity string, so ll is found only if a listener was
      // registered under that exact string.
      Object d = data.toString();
      ll = listeners.get(d);
      LogUtils.d(TAG, "d = " + d.toString() + ", ll =" + ll);
    }
    switch (msg.what) {
      case 2103: // 上传成功
        result.setUploadType(0);
        result.setPath(path);
        result.setState(UploadState.UPLOAD_SUCCESS);
        String domainName = bundle.getString("domainName");
        String key = bundle.getString("key");
        result.setFileUrl("http://" + domainName + "/" + key);
        result.setDomain(domainName);
        result.setFileName(key);
        result.setStatusCode(200);
        result.setTag(tag);
        List<OSSCResult> list = new ArrayList<>();
        list.add(result);
        if (l != null && !mode) {
          l.onSuccess(list);
          // After a single-mode success, the resume name and percent saved by postMainOnFailure
          // for this path are cleared.
          SPUtils.remove(UploadProvider.context, "qi_niu_" + path);
          LogUtils.d(TAG, "remove = qi_niu_percent_" + path);
          SPUtils.remove(UploadProvider.context, "qi_niu_percent_" + path);
        }
        if (listener != null) {
          listener.onSuccess(list);
        }
        if (ll != null) {
          ll.onSuccess(list);
        }
        break;
      case 2104: // 上传失败
        // "ex" and "code" come from the failure bundles built in postMainOnFailure.
        result.setError(bundle.getString("ex"));
        result.setStatusCode(bundle.getInt("code"));
        result.setPath(path);
        result.setState(UploadState.UPLOAD_FAILURE);
        List<OSSCResult> list2 = new ArrayList<>();
        list2.add(result);
        if (l != null && !mode)
          l.onFailure(list2);
        if (listener != null) {
          listener.onFailure(list2);
        }
        if (ll != null) {
          ll.onFailure(list2);
        }
        break;
      case 2108: // 开始上传
        if (l != null && !mode)
          l.onStart(path);
        // The tag listener is told about starts only when a path exists; the data listener always
        // gets an empty path.
        if (listener != null && path != null) {
          listener.onStart(path);
        }
        if (ll != null)
          ll.onStart("");
        break;
      case 2102: // 上传进度
        result.setPath(path);
        result.setState(UploadState.UPLOAD_PROCESS);
        double percent = bundle.getDouble("percent");
        // Listeners receive 0 to 100; a fraction of 0.25 is passed as 25.0.
        if (l != null && !mode)
          l.onProgress(result, percent * 100);
        //进行回调
        if (listener != null) {
          listener.onProgress(result,percent * 100);
        }
        if (ll != null) {
          ll.onProgress(result,percent * 100);
        }
        break;
      case 2107: // 取消上传
        if (l != null && !mode)
          l.onCancel();
        if (listener != null) {
          listener.onCancel();
        }
        LogUtils.d(TAG, "ll = " + ll);
        if (ll != null) {
          ll.onCancel();
        }
        break;
      case 2109: // 批量上传成功
        if (l != null && mode) {
          List<OSSCResult> results = (List<OSSCResult>) bundle.getSerializable("result");
          LogUtils.d(TAG, "批量上传成功 = " + results.size());
          l.onSuccess(results);
          // Clearing here stops the flat success list from carrying items from this batch into the
          // next one.
          successResults.clear();
        }
        break;
      case 2110: // 批量上传失败
        if (l != null && mode) {
          List<OSSCResult> results = (List<OSSCResult>) bundle.getSerializable("result");
          LogUtils.e(TAG, "批量上传失败 = " + results.size());
          l.onFailure(results);
          failResults.clear();
        }
        break;
    }
  }

  /**
   * A null listener is ignored; a second register with an equal tag replaces the earlier listener.
   */
  public void register(Object tag, UploadCallback listener) {
    LogUtils.d(TAG, "tag = " + tag);
    if (listener != null)
      listeners.put(tag, listener);
    for (Map.Entry<Object, UploadCallback> entry : listeners.entrySet()) {
      LogUtils.d(TAG, "listeners = " + entry.getKey() + "," + entry.getValue());
    }
    LogUtils.d(TAG, "listeners = " + listeners.size());
  }

  public void unRegister(Object tag) {
    listeners.remove(tag);
  }

  private void postMainOnFailure(final String key, ResponseInfo info, OkayUploadRequest request) {
    // For file uploads, saves the part of the key between its first "_" and first "." (key
    // "abc_def.jpg" gives "def") and the last percent under the path; the key must contain a "."
    // after that "_", otherwise substring throws.
    if (request.data == null) {
      String file = key.substring(key.indexOf("_") + 1, key.indexOf("."));
      SPUtils.putString(UploadProvider.context, "qi_niu_" + keys.get(key), file);
      SPUtils.putInt(UploadProvider.context, "qi_niu_percent_" + keys.get(key), mCurrentPercent);
    }
    Message message = Message.obtain();
    message.obj = request.uploadCallback;
    LogUtils.d(TAG, "postMainOnFailure statusCode = " + info.statusCode + ", isRetry " + request.isRetry);
    switch (info.statusCode) {
      // Cancelled uploads post 2107 and remove the key's path, so a later success lookup for that
      // key would find nothing.
      case -2: // 已取消
        message.what = 2107;
        Bundle bundle = new Bundle();
        bundle.putBoolean("mode", request.mode);
        String key2 = keys.get(key);
        keys.remove(key);
        bundle.putString("path", key2);
        bundle.putString("key", key);
        bundle.putSerializable("tag", (Serializable) request.tag);
        message.setData(bundle);
        handler.sendMessage(message);
        OkUploadCallback<OSSCResult> callback = request.okUploadCallback;
        if (callback != null) {
          callback.onCancel(request.tag);
        }
        break;
      // Unauthorized responses go back through stateCallback with 5 and post no failure;
      // stateCallback must be non-null on this path.
      case 401:
        request.stateCallback.onRetry(request, 5);
        break;
      case -1004:
      case -1001:
      case -1003:
        // A retried single-mode upload whose resume flag under "a_li_resume_upload_" plus the path
        // is non-empty gets a final failure, and okUploadCallback is not called here; every other
        // retried request is handed to onRetry with 0.
        if (request.isRetry) {
          String b = SPUtils.getString(UploadProvider.context, "a_li_resume_upload_" + request.filePath, "");
          if (!request.mode && !TextUtils.isEmpty(b)) {
            SPUtils.remove(UploadProvider.context, "a_li_resume_upload_" + request.filePath);
                LogUtils.d(TAG,"是从阿里回调过来的,不再重试，直接回调失败");
                SPUtils.remove(UploadProvider.context, "a_li_resume_upload_");
                message.what = 2104;
                Bundle bundle1 = new Bundle();
                bundle1.putInt("code", info.statusCode);
                bundle1.putString("ex", info.error);
                bundle1.putString("path", request.filePath);
                bundle1.putBoolean("mode", request.mode);
                bundle1.putSerializable("tag", (Serializable) request.tag);
                message.setData(bundle1);
                handler.sendMessage(message);
              } else {
                request.stateCallback.onRetry(request, 0);
              }
        } else {
          message.what = 2104;
          Bundle bundle1 = new Bundle();
          bundle1.putInt("code", info.statusCode);
          bundle1.putString("ex", info.error);
          bundle1.putString("path", request.filePath);
          bundle1.putBoolean("mode", request.mode);
          bundle1.putSerializable("tag", (Serializable) request.tag);
          message.setData(bundle1);
          handler.sendMessage(message);
          // okUploadCallback receives a result that carries only the tag, with no error or status
          // code.
          OSSCResult result = new OSSCResult();
          result.setTag(request.tag);
          List<OSSCResult> list = new ArrayList<>();
          list.add(result);
          OkUploadCallback<OSSCResult> ossStateCallback = request.okUploadCallback;
          if (ossStateCallback != null) {
            ossStateCallback.onFailure(list);
          }
        }
        break;
      default:
        message.what = 2104;
        Bundle bundle2 = new Bundle();
        bundle2.putInt("code", info.statusCode);
        bundle2.putString("ex", info.error);
        bundle2.putString("path", request.filePath);
        bundle2.putBoolean("mode", request.mode);
        bundle2.putSerializable("tag", (Serializable) request.tag);
        message.setData(bundle2);
        handler.sendMessage(message);
        OSSCResult result = new OSSCResult();
        result.setTag(request.tag);
        List<OSSCResult> list = new ArrayList<>();
        list.add(result);
        OkUploadCallback<OSSCResult> ossStateCallback = request.okUploadCallback;
        if (ossStateCallback != null) {
          ossStateCallback.onFailure(list);
        }
    }
  }

  /**
   * The flag is read at the SDK's next isCancelled poll; for file uploads the flag key is
   * filePath, so the tag's toString must equal the path to cancel one.
   */
  void cancelUpload(Object tag) {
    LogUtils.d(TAG, "tag=" + tag);
    synchronized (lock) {
      cancels.put(tag.toString(), true);
    }
  }

  void cancelAll() {
    // Every entry, running or already flagged, is set to true, and each listener registered under
    // the same string key gets onCancel at once, before the SDK reports the cancellation.
    for (Map.Entry<Object, Boolean> entry : cancels.entrySet()) {
      Object key = entry.getKey();
      cancels.put(key.toString(), true);
      UploadCallback callback = listeners.get(key);
      if (callback != null) {
        callback.onCancel();
      }
      LogUtils.d(TAG, "tag = " + key + "," + callback);
    }
  }

}
