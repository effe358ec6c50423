/*
 * Maps a three-level region tree: each top-level entry holds its list of cities, and each city
 * holds its list of areas. Every level implements IPickerViewData by returning name, so the three
 * lists can drive linked picker columns. Levels are linked through codes: a child's parentCode
 * equals its parent's code. In the sample, type numbers the levels 1, 2 and 3.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 获取地区
 */
@Keep
public class RegionBean implements IPickerViewData {


    /**
     * id : 110000
     * code : 110000
     * type : 1
     * name : 北京
     * parentCode : 0
     * city : [{"id":110100,"code":110100,"type":2,"name":"北京市","parentCode":110000,"area":[{"id":110101,"code":110101,"type":3,"name":"东城区","parentCode":110100},{"id":110102,"code":110102,"type":3,"name":"西城区","parentCode":110100},{"id":110105,"code":110105,"type":3,"name":"朝阳区","parentCode":110100},{"id":110106,"code":110106,"type":3,"name":"丰台区","parentCode":110100},{"id":110107,"code":110107,"type":3,"name":"石景山区","parentCode":110100},{"id":110108,"code":110108,"type":3,"name":"海淀区","parentCode":110100},{"id":110109,"code":110109,"type":3,"name":"门头沟区","parentCode":110100},{"id":110111,"code":110111,"type":3,"name":"房山区","parentCode":110100},{"id":110112,"code":110112,"type":3,"name":"通州区","parentCode":110100},{"id":110113,"code":110113,"type":3,"name":"顺义区","parentCode":110100},{"id":110114,"code":110114,"type":3,"name":"昌平区","parentCode":110100},{"id":110115,"code":110115,"type":3,"name":"大兴区","parentCode":110100},{"id":110116,"code":110116,"type":3,"name":"怀柔区","parentCode":110100},{"id":110117,"code":110117,"type":3,"name":"平谷区","parentCode":110100},{"id":110118,"code":110118,"type":3,"name":"密云区","parentCode":110100},{"id":110119,"code":110119,"type":3,"name":"延庆区","parentCode":110100}]}]
     */

    public int id;
    /**
     * id and code carry the same number in every sample entry, but they are separate fields and
     * are read independently.
     */
    public int code;
    public int type;
    public String name;
    /**
     * 0 at the top level in the sample, marking an entry with no parent region.
     */
    public int parentCode;
    /**
     * Cities under this region. It may be null when the body has no city array.
     */
    public List<CityBean> city;

    @Override
    public String getPickerViewText() {
        // The picker shows only name, so two entries with the same name look alike in the column.
        return this.name;
    }


    @Keep
    public static class CityBean implements IPickerViewData{

        /**
         * id : 110100
         * code : 110100
         * type : 2
         * name : 北京市
         * parentCode : 110000
         * area : [{"id":110101,"code":110101,"type":3,"name":"东城区","parentCode":110100},{"id":110102,"code":110102,"type":3,"name":"西城区","parentCode":110100},{"id":110105,"code":110105,"type":3,"name":"朝阳区","parentCode":110100},{"id":110106,"code":110106,"type":3,"name":"丰台区","parentCode":110100},{"id":110107,"code":110107,"type":3,"name":"石景山区","parentCode":110100},{"id":110108,"code":110108,"type":3,"name":"海淀区","parentCode":110100},{"id":110109,"code":110109,"type":3,"name":"门头沟区","parentCode":110100},{"id":110111,"code":110111,"type":3,"name":"房山区","parentCode":110100},{"id":110112,"code":110112,"type":3,"name":"通州区","parentCode":110100},{"id":110113,"code":110113,"type":3,"name":"顺义区","parentCode":110100},{"id":110114,"code":110114,"type":3,"name":"昌平区","parentCode":110100},{"id":110115,"code":110115,"type":3,"name":"大兴区","parentCode":110100},{"id":110116,"code":110116,"type":3,"name":"怀柔区","parentCode":110100},{"id":110117,"code":110117,"type":3,"name":"平谷区","parentCode":110100},{"id":110118,"code":110118,"type":3,"name":"密云区","parentCode":110100},{"id":110119,"code":110119,"type":3,"name":"延庆区","parentCode":110100}]
         */

        public int id;
        public int code;
        public int type;
        public String name;
        /**
         * Equals the code of the enclosing region, such as 110000 for the sample city 110100.
         */
        public int parentCode;
        /**
         * Areas of this city. In the sample, each has parentCode 110100, matching this city's
         * code.
         */
        public List<AreaBean> area;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }

    @Keep
    public static class AreaBean implements IPickerViewData{
        /**
         * id : 110101
         * code : 110101
         * type : 3
         * name : 东城区
         * parentCode : 110100
         */

        public int id;
        public int code;
        public int type;
        public String name;
        /**
         * Points to the city's code: area 110101 has parentCode 110100. Areas have no further
         * child list.
         */
        public int parentCode;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }

}
