/*
 * Response whose Data carries a status, a fail reason, two counts and a list of knowledge Items.
 * @Keep stops shrinking from removing or renaming the classes.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.magic.sdk.http.bean.HttpBaseBean;

import java.io.Serializable;
import java.util.List;

@Keep
public class OcrClapAnalyseResultResp extends HttpBaseBean {

    public Data data;

    @Keep
    public static class Data {
        public int status;
        public List<Item> knowLedgeDegree;
        public String failReason;
        public int keyNum;
        public int questionNum;
    }

    @Keep
    public static class Item implements Serializable {
        public long kId;
        public String kName;
        public String kDegree;
        public String kDegreeName;
    }
}
