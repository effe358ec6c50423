/*
 * Front end for JSON GET and POST and for multipart uploads, running on a RetrofitEngine. Each
 * request logs its URL and requestid through the host config and stamps the same values on the
 * listener for its log tag. It then hands a shared header map to the engine. JSON calls use
 * headMap. File and image uploads use imgHeadMap, which has its own requestid. Both maps are
 * captured once per client and changed only through the addHead methods.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

import android.util.Log;

import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class HttpClient {
    private static final String TAG = "HttpClient";

    /**
     * Built once when the client is constructed. Every get and post from this client therefore
     * sends the same requestid. fromHead pairs registered after construction are not included.
     */
    private Map<String, String> headMap = new BaseHttpHead().getBaseHeadMap();
    /**
     * A separate BaseHttpHead, so upload headers carry Accept instead of the gzip and connection
     * headers and have their own requestid.
     */
    private Map<String, String> imgHeadMap = new BaseHttpHead().getImageHeadMap();

    private RetrofitEngine engine;

    public HttpClient(RetrofitEngine engine) {
        this.engine = engine;
    }

    /**
     * Builds a default RetrofitEngine when the caller does not supply one.
     */
    public HttpClient() {
        this(new RetrofitEngine().build());
    }

    /**
     * 上行是json 下行是json 的post请求
     *
     * @param uri
     * @param jsonObj
     * @param httpListener
     * @return
     */
    public Call postJson(String baseUrl, String uri, JSONObject jsonObj, HttpListener httpListener) {
        return postJson(baseUrl, uri, jsonObj, httpListener, true);
    }

    /**
     * 上行是json 下行是json 的post请求
     *
     * @param uri
     * @param jsonObj
     * @param httpListener
     * @param isEnqueue    默认true: call.enqueue()
     *                     false: call.execute()
     * @return
     */
    public Call postJson(String baseUrl, String uri, JSONObject jsonObj, HttpListener httpListener, boolean isEnqueue) {
        // getHttpConfig must be non-null here, which means HttpConfigure.init ran with a config.
        // The logged URL is simply baseUrl concatenated with uri.
        HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库url:" + baseUrl + uri + "    requestid:" + headMap.get("requestid"));
        // The listener is optional. Without one, the request still runs, but nothing is tagged.
        if (httpListener != null) {
            httpListener.setRequestId(headMap.get("requestid"));
            httpListener.setRequestUrl(baseUrl + uri);
        }
        if (jsonObj != null) {
            HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库请求上行:" + jsonObj.toString());
        }
        // headMap is passed as the live map, so any addHead calls made before this point apply to
        // the request.
        return engine.postJson(baseUrl, uri, headMap, jsonObj.toString(), httpListener, isEnqueue);
    }

    /**
     * 下行是json 的get请求
     *
     * @param uri
     * @param map分装的键值对
     * @param httpListener
     * @return
     */
    public Call getJson(String baseUrl, String uri, Map<String, String> map, HttpListener httpListener) {
        return getJson(baseUrl, uri, map, httpListener, true);
    }

    /**
     * 下行是json 的get请求
     *
     * @param uri
     * @param httpListener
     * @return
     */
    public Call getJson(String baseUrl, String uri, HttpListener httpListener) {
        // Delegates through the map-less overload, which substitutes an empty map.
        return getJson(baseUrl, uri, httpListener, true);
    }


    /**
     * 下行是json 的get请求
     *
     * @param uri
     * @param map分装的键值对
     * @param httpListener
     * @param isEnqueue    默认true: call.enqueue()
     *                     false: call.execute()
     * @return
     */
    public Call getJson(String baseUrl, String uri, Map<String, String> map, HttpListener httpListener, boolean isEnqueue) {
        HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库url:" + baseUrl + uri + "    requestid:" + headMap.get("requestid"));
        if (httpListener != null) {
            httpListener.setRequestId(headMap.get("requestid"));
            httpListener.setRequestUrl(baseUrl+uri);
        }
        if (map != null) {
            HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库请求上行:" + map.toString());
        }
        // The map becomes query parameters through the engine's get.
        return engine.get(baseUrl, uri, headMap, map, httpListener, isEnqueue);
    }

    /**
     * 下行是json 的get请求
     *
     * @param uri
     * @param httpListener
     * @param isEnqueue    默认true: call.enqueue()
     *                     false: call.execute()
     * @return
     */
    public Call getJson(String baseUrl, String uri, HttpListener httpListener, boolean isEnqueue) {
        // An empty map means no query parameters, and the upstream log line prints "{}".
        return getJson(baseUrl, uri, new WeakHashMap<String, String>(), httpListener, isEnqueue);
    }

    /**
     * @param files        需要上传的文件
     * @param map          参数
     * @param httpListener 回调
     * @param isEnqueue    默认true: call.enqueue()
     *                     false: call.execute()
     */
    public void uploadFile(String baseUrl, Map<String, File> files, Map<String, String> map, HttpListener httpListener, boolean isEnqueue) {
        // Uploads log and tag baseUrl alone, because the path is not appended separately.
        HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库url:" + baseUrl + "    requestid:" + imgHeadMap.get("requestid"));
        if (httpListener != null) {
            httpListener.setRequestId(imgHeadMap.get("requestid"));
            httpListener.setRequestUrl(baseUrl);
        }
        if (map != null) {
            HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库请求上行:" + map.toString());
        }
        // FORM type makes the body multipart/form-data, with one part per file and one per text
        // field.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //遍历files中的文件转成RequestBody 添加到请求体中的构建中
        for (String key : files.keySet()) {
            // files must be non-null and hold no null values. Each entry becomes one part, with
            // the key as the field name and File.getName() as the filename. For example,
            // {"avatar": /sdcard/a.png} gives field avatar with filename a.png.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(key));
            builder.addFormDataPart(key, files.get(key).getName(), requestBody);
        }
        //添加请求参数到请求体的构件当中
        if (map != null) {
            // Text fields are added after all file parts. A null map adds none.
            for (String key : map.keySet()) {
                builder.addFormDataPart(key, map.get(key));
            }
        }
        // Only the list of parts is passed on, not the built body itself.
        List<MultipartBody.Part> parts = builder.build().parts();
        // The path argument is empty, so baseUrl serves as the whole upload address. Unlike
        // uploadFileForEnqueue, this method returns no Call.
        engine.uploadFile(baseUrl, "", imgHeadMap,parts, httpListener, isEnqueue);
    }

    /**
     * @param files        需要上传的文件
     * @param map          参数
     * @param httpListener 回调
     */
    public void uploadFile(String baseUrl, Map<String, File> files, Map<String, String> map, HttpListener httpListener) {
        uploadFile(baseUrl, files, map, httpListener, true);
    }

    /**
     * @param files        需要上传的文件 参数filename文件名字
     * @param map          参数
     * @param httpListener 回调
     * @param isEnqueue    默认true: call.enqueue()
     *                     false: call.execute()
     * @return
     */
    public Call uploadImg(String baseUrl, Map<String, FileWrapper> files, Map<String, String> map, HttpListener httpListener, boolean isEnqueue) {
        // Same flow as uploadFile, except that each file comes from a FileWrapper instead of a
        // File.
        HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库url:" + baseUrl + "    requestid:" + imgHeadMap.get("requestid"));
        if (httpListener != null) {
            httpListener.setRequestId(imgHeadMap.get("requestid"));
            httpListener.setRequestUrl(baseUrl);
        }
        if (map != null) {
            HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库请求上行:" + map.toString());
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //遍历files中的文件转成RequestBody 添加到请求体中的构建中
        for (String key : files.keySet()) {
            // The part's content and filename come from the wrapper's getContent and getFileName,
            // not from a file on disk.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(key).getContent());
            builder.addFormDataPart(key, files.get(key).getFileName(), requestBody);
        }
        //添加请求参数到请求体的构件当中
        if (map != null) {
            for (String key : map.keySet()) {
                builder.addFormDataPart(key, map.get(key));
            }
        }
        List<MultipartBody.Part> parts = builder.build().parts();

        // Returns the engine's Call so the caller can keep or cancel it.
        return engine.uploadFile(baseUrl, "", imgHeadMap, parts, httpListener, isEnqueue);
    }

    /**
     * @param files        需要上传的文件 参数filename文件名字
     * @param map          参数
     * @param httpListener 回调
     * @return
     */
    public Call uploadImg(String baseUrl, Map<String, FileWrapper> files, Map<String, String> map, HttpListener httpListener) {
        return uploadImg(baseUrl, files, map, httpListener, true);
    }

    /**
     * @param files        需要上传的文件
     * @param map          参数
     * @param httpListener 回调
     * @param isEnqueue    默认true: call.enqueue()
     *                     false: call.execute()
     * @return
     */
    public Call uploadFileForEnqueue(String baseUrl, Map<String, File> files, Map<String, String> map, HttpListener httpListener, boolean isEnqueue) {
        // Builds the same multipart body as uploadFile but returns the engine's Call.
        HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库url:" + baseUrl + "    requestid:" + imgHeadMap.get("requestid"));
        if (httpListener != null) {
            httpListener.setRequestId(imgHeadMap.get("requestid"));
            httpListener.setRequestUrl(baseUrl);
        }
        if (map != null) {
            HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络库请求上行:" + map.toString());
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //遍历files中的文件转成RequestBody 添加到请求体中的构建中
        for (String key : files.keySet()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), files.get(key));
            builder.addFormDataPart(key, files.get(key).getName(), requestBody);
        }
        //添加请求参数到请求体的构件当中
        if (map != null) {
            for (String key : map.keySet()) {
                builder.addFormDataPart(key, map.get(key));
            }
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        return engine.uploadFile(baseUrl, "", imgHeadMap, parts, httpListener, isEnqueue);
    }

    /**
     * @param files        需要上传的文件
     * @param map          参数
     * @param httpListener 回调
     * @return
     */
    public Call uploadFileForEnqueue(String baseUrl, Map<String, File> files, Map<String, String> map, HttpListener httpListener) {
        // Defaults to enqueued execution.
        return uploadFileForEnqueue(baseUrl, files, map, httpListener, true);
    }

    /**
     * 向head添加参数
     *
     * @param addHead
     */
    public void addHead(Map<String, String> addHead) {
        // Changes the map shared by every later get and post on this client. A key that already
        // exists, requestid included, is overwritten.
        headMap.putAll(addHead);
    }

    /**
     * 向head添加参数
     */
    public void addHead(String key, String value) {
        headMap.put(key, value);
    }

    /**
     * 向imgHead添加参数
     *
     * @param addHead
     */
    public void addImgHead(Map<String, String> addHead) {
        // Affects every later upload call on this client, because imgHeadMap is reused.
        imgHeadMap.putAll(addHead);
    }

    /**
     * 向imgHead添加参数
     */
    public void addImgHead(String key, String value) {
        imgHeadMap.put(key, value);
    }

}
