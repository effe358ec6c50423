/*
 * Holds the subject list, where each subject can be shown directly as a picker entry.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;
import com.lorvavik.pickerview.model.IPickerViewData;

import java.util.ArrayList;

@Keep
public class OCR_SubjectListResponse extends HttpMeta {
    public ArrayList<Subject> data;

    @Keep
    public static class Subject implements IPickerViewData {
        public String subject_id;
        public String subject_name;

        @Override
        public String getPickerViewText() {
            // The picker shows subject_name as is, so a null name reaches the picker unchanged.
            return subject_name;
        }
    }
}
