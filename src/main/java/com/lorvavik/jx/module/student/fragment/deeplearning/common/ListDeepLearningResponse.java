/*
 * Response model for the deep-learning list request; DeepLearningModel maps the reply JSON into it
 * with fastjson and passes its DeepLearningUnableBean on to the listener.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.common;

import android.support.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean.DeepLearningUnableBean;

@Keep
public class ListDeepLearningResponse extends OkayBaseResponse {


    /**
     * data : {"display":1,"content":"您所在的班级课程已经停止服务，无法查看深度学习任务","title":"班级课程过期","hyperlink":{"key":"details","text":"查看详情"}}
     */

    public DeepLearningUnableBean data;


}
