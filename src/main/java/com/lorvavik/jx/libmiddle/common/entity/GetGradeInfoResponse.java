/*
 * Maps a school's stage, grade and class tree into three nested types. Each type implements
 * IPickerViewData by returning its name, so each level can feed a picker column directly. The top
 * list holds stages, each stage lists its grades, and each grade lists its classes.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 根据学校ID，获取该学校的年级信息 的实体类
 */
@Keep
public class GetGradeInfoResponse extends OkayBaseResponse {

    public List<DataEntity> data;

    @Keep
    public static class DataEntity implements IPickerViewData {

        /**
         * id : 4
         * gradeInfoVo : [{"id":7,"name":"一年级"},{"id":8,"name":"二年级"},{"id":9,"name":"三年级"},{"id":10,"name":"四年级"},{"id":11,"name":"五年级"},{"id":12,"name":"六年级"}]
         * name : 小学
         */

        public int id;
        public String name;
        /**
         * Grades of this stage. The sample lists ids 7 to 12 under stage 4.
         */
        public List<GradeInfoEntity> gradeInfoVo;

        @Override
        public String getPickerViewText() {
            return this.name;
        }

    }

    @Keep
    public static class GradeInfoEntity implements IPickerViewData {
        /**
         * id : 4
         * name : 一年级
         */

        public int id;
        public String name;
        /**
         * Uses the same JSON key gradeInfoVo as the stage level, but here it holds classes, not
         * grades.
         */
        public List<ClassInfoEntity> gradeInfoVo;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }

    @Keep
    public static class ClassInfoEntity implements IPickerViewData {
        /**
         * id : 4
         * name : 一年级
         */

        public int id;
        public String name;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }
}
