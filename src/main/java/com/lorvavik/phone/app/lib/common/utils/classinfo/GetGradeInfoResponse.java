/*
 * JSON model of the grade tree. data holds first-level entries; each holds second-level entries in
 * grade_info, and each of those holds classes in its own grade_info. @Keep preserves the public
 * field names so JSON keys map onto them. Every level supplies its name as the picker label
 * through getPickerViewText.
 */
package com.lorvavik.phone.app.lib.common.utils.classinfo;

import androidx.annotation.Keep;

import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpBaseResponse;
import com.lorvavik.pickerview.model.IPickerViewData;

import java.util.List;

@Keep
public class GetGradeInfoResponse extends OkayHttpBaseResponse {
    public List<DataEntity> data;

    /**
     * Leaf level. Its id is a long, while the two upper levels use int, which showGradePicker
     * widens to long.
     */
    @Keep
    public static class ClassInfoEntity implements IPickerViewData {
        /**
         * id : 1234
         * name : 初一1班
         */

        public long id;
        public String name;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }

    @Keep
    public static class GradeInfoEntity implements IPickerViewData {
        /**
         * id : 12
         * name : 初一
         * grade_info : [{"id":1234,"name":"初一1班"}]
         */

        public int id;
        public String name;
        public List<ClassInfoEntity> grade_info;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }

    @Keep
    public static class DataEntity implements IPickerViewData {
        /**
         * id : 1
         * name : 小学
         * grade_info : [{"id":12,"name":"初一","grade_info":[{"id":1234,"name":"初一1班"}]}]
         */

        public int id;
        public String name;
        public List<GradeInfoEntity> grade_info;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }
}
