/*
 * Data shapes that a reply to the assistant-message list request is parsed into. The reply holds a
 * server time, a count and a list of messages, and each message may carry picture sizes.
 * OkayCircleDao writes and reads these same MessagesEntity objects field by field.
 */
package com.lorvavik.jx.module.parent.assitant.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.widget.CollapsibleTextView;

import java.util.List;

@Keep
public class OkayMessageResponse extends OkayBaseResponse {

    public DataEntity data;

    @Keep
    public static class DataEntity {
        public String currenttime;

        public int count;

        public List<MessagesEntity> messages;

        @Keep
        public static class MessagesEntity {
            public String msgid;

            public String reportid;

            public String content;

            public String title;

            public String time;

            public int msgtype;

            public int role;

            public String assistantid;

            public String assistantname;

            public String assistantremark;

            public String emuid;

            /**
             * Numeric id held as text. AssitantModel parses it with Long.valueOf and sends it back
             * as the paging cursor, while OkayCircleDao stores it with Integer.valueOf, so it must
             * be a number in int range to be saved.
             */
            public String linkid;

            public String avatar;

            public String url;

            public String recommenttitle;

            public CollapsibleTextView.CollapsibleData collapsibleData;


            /**
             * Kept in the local table as one JSON text column, not as separate rows.
             */
            public List<PicInfovosEntity> picInfovos;

            public int category;

            public int jumpType;

            @Keep
            public static class PicInfovosEntity {
                public int height;

                public String picurl;

                public int width;
            }

            /**
             * Gives every entity a non-null collapsibleData, including those rebuilt from the
             * database, which has no column for it.
             */
            public MessagesEntity() {
                collapsibleData = new CollapsibleTextView.CollapsibleData();
            }
        }
    }
}
