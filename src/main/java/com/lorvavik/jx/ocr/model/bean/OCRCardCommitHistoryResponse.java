/*
 * Holds an answer-card submission history as a list of tasks, each with its submitted paper pages.
 * The constants are the task status codes 1, 2 and 3 that taskStatus is compared against. Each
 * task hands its taskId to ListMaxNumberOffer as a plain number.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;
import com.lorvavik.jx.core.utils.ListMaxNumberOffer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 答题卡提交历史
 */
@Keep
public class OCRCardCommitHistoryResponse extends HttpMeta {

    public List<HistoryItem> data;

    //答题卡状态 1-进行中，2-已完成，3-已取消
    public static final int state_doing = 1;
    public static final int state_complete = 2;
    public static final int state_cancel = 3;

    @Keep
    public static class HistoryItem implements ListMaxNumberOffer {
        public Long taskId;  //任务id
        public Long taskDetailId;  //任务详情id
        public String taskName;  //任务名称
        public String schoolName; //学校名称
        public String teacherName;
        public String taskSubmitTime; //任务提交时间
        public Integer taskStatus;  // 1-已经提交,2-已完成，3-已经取消
        public ArrayList<PaperItem> papers;

        @Override
        public long offerNumber() {
            // A null taskId gives 0 instead of failing on unboxing, so a task without an id still
            // counts as the number 0.
            return taskId == null ? 0 : taskId;
        }
    }

    @Keep
    public static class PaperItem implements Serializable {

        /**
         * Selection flag kept on the page itself; every page starts unselected.
         */
        public boolean isSelect = false;
        public int paperIndex;
        public String paperSource;
        public String submitTime;

    }

}
