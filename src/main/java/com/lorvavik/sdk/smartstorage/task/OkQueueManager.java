/*
 * Keeps one shared queue of upload requests, ordered by priority, and lets at most five run at a
 * time. add only enqueues a request, and rejects it if its tag is already running or queued;
 * nothing starts until execute is called. execute fills free slots from the queue and, when all
 * five slots are taken, may cancel running priority-0 uploads so that higher-priority waiters can
 * run. Every request it starts gets the shared callback, and that callback's success, failure and
 * cancel paths call tryExecuteNext to free the finished tag's slot and refill. add, execute and
 * tryExecuteNext all lock this one instance.
 */
package com.lorvavik.sdk.smartstorage.task;

import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient;
import com.lorvavik.sdk.smartstorage.callback.OkUploadCallback;
import com.lorvavik.sdk.smartstorage.manager.UploadEngine;
import com.lorvavik.sdk.smartstorage.manager.UploadState;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.utils.ClientLog;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Only one instance exists, because the constructor is private and getInstance creates it on first
 * use.
 */
public class OkQueueManager {
    private final String TAG = OkQueueManager.class.getSimpleName();
    private static OkQueueManager okQueueManager;
    /**
     * 同步递增的序列号，避免产生顺序错误
     */
    private static final AtomicLong SEQ_SEED = new AtomicLong(0);
    /**
     * Limit on running uploads; free slots are computed as this value minus the size of list.
     */
    private int UPLOAD_REQUEST_MAX_COUNT = 5;
    /**
     * Requests that were handed to UploadEngine and have not yet reported back through callback;
     * entries are matched by tag.
     */
    private List<OkayUploadRequest> list = new ArrayList<>();
    /**
     * Higher priority sorts first, then lower SEQ. Example: priorities 2 and 0 give 0 - 2 = -2, so
     * the priority-2 request leads; at equal priority, SEQ 3 against 7 gives -4, so the earlier
     * one leads.
     */
    private final Comparator<OkayUploadRequest> FIFO = new Comparator<OkayUploadRequest>() {
        @Override
        public int compare(OkayUploadRequest lhs, OkayUploadRequest rhs) {
            int result = rhs.priority - lhs.priority;
            if (result == 0) {
                return (int) (lhs.SEQ - rhs.SEQ);
            }
            return result;
        }
    };
    /**
     * Set as okUploadCallback on each request this manager starts, so every completion frees a
     * slot and pulls the next request.
     */
    private OkUploadCallback<OSSCResult> callback=new OkUploadCallback<OSSCResult>() {
        @Override
        public void onStart(String tag) {
        }

        @Override
        public void onSuccess(List<OSSCResult> result) {
            // Only the first result is read; if it is null, the slot is neither freed nor
            // refilled.
            OSSCResult osscResult=result.get(0);
            if (osscResult != null){
                LogUtils.d(TAG, "onSuccess = " + osscResult.getPath());
                tryExecuteNext(osscResult.getTag());
            }
        }

        @Override
        public void onFailure(List<OSSCResult> result) {
            OSSCResult osscResult=result.get(0);
            if (osscResult != null){
                LogUtils.d(TAG, "onFailure = " + osscResult.getPath() + ",Tag = " + osscResult.getTag());
                tryExecuteNext(osscResult.getTag());
            }
        }

        @Override
        public void onCancel(Object tag) {
            LogUtils.d(TAG, "取消 === " + tag);
            // The cancel path gets the raw tag, which reaches tryExecuteNext even when execute has
            // already removed that request from list.
            tryExecuteNext(tag);
        }

        @Override
        public void onProgress(OSSCResult result, double progress) {
        }
    };
    /**
     * Pending requests in FIFO order; 512 is only the initial capacity, and the queue grows as
     * needed.
     */
    private PriorityBlockingQueue<OkayUploadRequest> priorityBlockingQueue = new PriorityBlockingQueue<>(512, FIFO);


    private OkQueueManager() {
    }

    public static synchronized OkQueueManager getInstance() {
        if (okQueueManager == null) {
            synchronized (OkQueueManager.class) {
                if (okQueueManager == null) {
                    okQueueManager = new OkQueueManager();
                }
            }
        }
        return okQueueManager;
    }


    /**
     * uploadRequest.tag must be non-null, because equals is called on it. Running requests are
     * checked first and queued ones second.
     */
    public synchronized void add(OkayUploadRequest uploadRequest) {
        boolean isOk = false;
        for (OkayUploadRequest request:list
             ) {
            if (uploadRequest.tag.equals(request.tag)){
                isOk=true;
                break;
            }
        }
        if (isOk){
            // The rejection goes synchronously to the caller's own uploadCallback with status 1013
            // and UPLOAD_FAILURE, not through the manager's callback, so no refill follows.
            OSSCResult osscResult = new OSSCResult();
            osscResult.setStatusCode(1013);
            osscResult.setPath(uploadRequest.filePath);
            osscResult.setState(UploadState.UPLOAD_FAILURE);
            osscResult.setError("文件已经在上传");
            List<OSSCResult> list = new ArrayList<>();
            list.add(osscResult);
            uploadRequest.uploadCallback.onFailure(list);
            LogUtils.e(TAG,"这个任务已经正在执行了"+uploadRequest.filePath);
            ClientLog.d(TAG,"这个任务已经正在执行了"+uploadRequest.filePath +", tag:"+uploadRequest.tag);
            return;
        }

        // A copied view of the queue; iteration order does not matter because this is only a tag
        // lookup.
        List<OkayUploadRequest> allRequest = getAllRequest();
        boolean isIn=false;
        for (OkayUploadRequest request : allRequest) {
            if (uploadRequest.tag.equals(request.tag)){
                isIn=true;
                break;
            }
        }
        if (isIn){
            OSSCResult osscResult = new OSSCResult();
            osscResult.setStatusCode(1013);
            osscResult.setPath(uploadRequest.filePath);
            osscResult.setState(UploadState.UPLOAD_FAILURE);
            osscResult.setError("文件已经加入队列");
            List<OSSCResult> list = new ArrayList<>();
            list.add(osscResult);
            uploadRequest.uploadCallback.onFailure(list);
            LogUtils.e(TAG,"这个任务文件已经加入队列"+uploadRequest.filePath);
            ClientLog.d(TAG,"这个任务已经正在执行了"+uploadRequest.filePath +", tag:"+uploadRequest.tag);
            return;
        }


        // SEQ is assigned only after both checks pass, so rejected requests use no number; it
        // breaks ties between equal priorities.
        uploadRequest.SEQ = SEQ_SEED.getAndIncrement();
        // Queuing does not start the upload; execute or a later completion must pull it.
        priorityBlockingQueue.offer(uploadRequest);
        LogUtils.d(TAG, "加入队列中 = " + uploadRequest.filePath);
        ClientLog.d(TAG, "加入队列中 = " + uploadRequest.filePath);
        LogUtils.d(TAG, "size = " + priorityBlockingQueue.size());


    }

    public synchronized void execute() {
        LogUtils.d(TAG, "开始执行任务，正在执行的任务数量 = " + list.size());
        // Example: with 2 running, at most 3 requests are polled; an empty queue returns early and
        // skips the preemption step below.
        int exceedMax = UPLOAD_REQUEST_MAX_COUNT - list.size();
        for (int i=0;i<exceedMax;i++){
            OkayUploadRequest poll = priorityBlockingQueue.poll();
            if (poll == null) {
                LogUtils.e(TAG, "队列中的任务已经执行完了_____");
                return;
            }

            boolean hasSame=false;
            for (OkayUploadRequest request:list
                 ) {
                LogUtils.d(TAG, "tag = " + request.tag + ", " + poll.tag);
                if (poll.tag.equals(request.tag)){
                    hasSame = true;
                    break;
                }
            }


            LogUtils.d(TAG, "result = " + hasSame);
            // A request whose tag is already running has been polled and is not offered back, so
            // it leaves the queue with no callback.
            if (hasSame) {
                LogUtils.e(TAG, "此任务正在执行，" + poll.filePath);
            } else {
                // The callback and the list entry are set before UploadEngine runs the request, so
                // a quick completion can find its tag in list.
                poll.okUploadCallback = callback;
                list.add(poll);
                LogUtils.d(TAG, "执行任务 path = " + poll.filePath + ", priority = " + poll.priority);
                ClientLog.d(TAG, "执行任务 path = " + poll.filePath + ", priority = " + poll.priority);
                UploadEngine.getInstance().execute(poll);
            }
        }

        LogUtils.d(TAG, "开始执行任务，正在执行的任务数量 = " + list.size());
        // Preemption is considered only when the running list is exactly full.
        if (list.size() == UPLOAD_REQUEST_MAX_COUNT) {
            LogUtils.e(TAG, "正在执行的任务达到最大值 = " + list.size());
            // The head is polled to inspect it and is offered back on every return path that does
            // not start it.
            OkayUploadRequest poll = priorityBlockingQueue.poll();
            if (poll == null) {
                LogUtils.e(TAG, "任务执行完了");
                return;
            }

            // A priority-0 head means no waiting request outranks the default, so nothing is
            // preempted.
            if (poll.priority == 0) {
                LogUtils.e(TAG, "下一个任务的优先级 = " + poll.priority + ",path = " + poll.filePath);
                priorityBlockingQueue.offer(poll);
                return;

            } else {
                // Running priority-0 requests become eviction candidates; this local list shadows
                // the field, which is reached as this.list.
                List<OkayUploadRequest> list = new ArrayList<>();
                for (OkayUploadRequest request : this.list
                        ) {
                    if (request.priority == 0) {
                        list.add(request);
                    }
                }

                if (list.isEmpty()) {
                    LogUtils.e(TAG, "当前执行的任务达到最大值,且都是高优先级的任务 return");
                    priorityBlockingQueue.offer(poll);
                    return;

                } else {
                    // Each pass polls one head, starts it if its priority is nonzero, and cancels
                    // and requeues one candidate. Example: 5 running, 2 of them priority 0, queue
                    // heads 3 then 0; the first pass starts the 3 and requeues a candidate, and
                    // the second pass meets a 0 and stops.
                    priorityBlockingQueue.offer(poll);
                    for (OkayUploadRequest request : list
                         ) {
                        OkayUploadRequest request0 = priorityBlockingQueue.poll();
                        if (request0 == null)
                            return;

                        // Stops at the first priority-0 head, so a queued priority-0 request never
                        // displaces a running one.
                        if (request0.priority == 0) {
                            priorityBlockingQueue.offer(request0);
                            return;
                        }

                        // Here membership is checked by object via contains, not by tag as
                        // elsewhere.
                        if (this.list.contains(request0)) {
                            OSSCResult osscResult = new OSSCResult();
                            osscResult.setStatusCode(1013);
                            osscResult.setPath(request.filePath);
                            osscResult.setState(UploadState.UPLOAD_FAILURE);
                            List<OSSCResult> list1 = new ArrayList<>();
                            list1.add(osscResult);
                            request.uploadCallback.onFailure(list1);
                            LogUtils.e(TAG, "这个任务已经正在执行了 = " + request0.filePath);

                        } else {
                            request0.okUploadCallback = callback;
                            this.list.add(request0);
                            LogUtils.d(TAG, "执行任务 path = " + request0.filePath + ", priority = " + request0.priority);
                            UploadEngine.getInstance().execute(request0);



                            LogUtils.e(TAG, "正在执行任务 = " + this.list.size() + ", 取消一个 tag = " + request.tag);
                            // The cancel callback for this tag arrives through tryExecuteNext
                            // later; by then the request is no longer in list, so no slot is freed
                            // twice.
                            OkaySmartStorageClient.getInstance().cancelRequest(request.tag);
                            this.list.remove(request);
                            // The request is requeued with its original SEQ, so it stays ahead of
                            // priority-0 requests added after it.
                            priorityBlockingQueue.offer(request);

                        }
                    }


                }


            }


        }


    }

    /**
     * Synchronized so concurrent callback threads free a slot and refill one at a time; add and
     * execute hold the same lock.
     */
    synchronized private void tryExecuteNext(Object tag) {
        LogUtils.e(TAG, "刚刚执行完任务的 tag ______ " + tag);
        // A null tag matches no running request.
        OkayUploadRequest request0 = null;
        for (OkayUploadRequest request : list) {
            if (tag != null && tag.equals(request.tag)) {
                request0 = request;
                break;
            }
        }

        if (request0 != null)
        LogUtils.e(TAG, "刚刚执行完的任务request = " + request0.filePath + ", 正在执行任务list = " + list.size());
        // When no entry was found, removing null changes nothing.
        list.remove(request0);
        LogUtils.d(TAG, "正在执行任务的数量list.size = " + list.size());

        // Example: 5 running and one finishes gives 1 slot; a late cancel for a preempted request
        // finds list already back at 5, so 0 slots are filled.
        int exceedMax = UPLOAD_REQUEST_MAX_COUNT - list.size();
        for (int i=0;i<exceedMax;i++){
            OkayUploadRequest poll = priorityBlockingQueue.poll();
            if (poll == null) {
                LogUtils.e(TAG, "________队列中的任务执行完了_________");
                return;
            }

            // A request that execute cancelled and requeued can come up here under the tag just
            // reported; it is offered back and refilling stops, so it is not restarted at once.
            if (tag != null && tag.equals(poll.tag)) {
                LogUtils.e(TAG, "_______此任务是刚取消的______");
                priorityBlockingQueue.offer(poll);
                return;
            }

            // Unlike execute, this path does not check list for a running request with the same
            // tag.
            poll.okUploadCallback = callback;
            list.add(poll);
            LogUtils.d(TAG, "执行任务 path = " + poll.filePath + ", priority = " + poll.priority);
            UploadEngine.getInstance().execute(poll);
        }


    }


    /**
     * Returns the live list itself, read without the manager's lock.
     */
    public List<OkayUploadRequest> getAliveRequest(){
        return list;
    }


    public PriorityBlockingQueue getRequestQueue(){
        return priorityBlockingQueue;
    }


    /**
     * Copies the pending queue through getInstance, which is this same singleton.
     */
    public List<OkayUploadRequest> getAllRequest(){
        List<OkayUploadRequest> list = new ArrayList<>();
        Iterator iterator = OkQueueManager.getInstance().getRequestQueue().iterator();
        while (iterator.hasNext()) {
            OkayUploadRequest request = (OkayUploadRequest) iterator.next();
            list.add(request);
        }
        return list;
    }


}
