/*
 * Data holder for one column's introduction, filled by fastjson from the data field of
 * OkayIntroduceResponse.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.entity;

import androidx.annotation.Keep;

@Keep
public class Introduce {
    public int topicId;
    public String title;
    public String simpleContent;
    public String expertName;
    public String expertImg;
    public String buyPoint;
    public String subNeedKnow;
}
