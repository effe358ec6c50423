/*
 * The parsed type list: data.list holds items whose id is sent as a_id and whose title is shown.
 * @Keep protects these members from shrinking.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

@Keep
public class FeedBackTypeResponse extends OkayBaseResponse {

    @Keep
    public static class FeedBackTypes {
        public List<FeedBackTypeItem> list;
    }

    @Keep
    public static class FeedBackTypeItem {
        public String id;
        public String title;
    }

    public FeedBackTypes data;
}
