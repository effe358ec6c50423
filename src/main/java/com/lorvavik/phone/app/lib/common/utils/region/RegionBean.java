/*
 * Data model for a three-level region tree (province, city, area) read from JSON by fastjson. Each
 * level returns its name as its picker label, and the nested city and area lists give the picker
 * its columns.
 */
package com.lorvavik.phone.app.lib.common.utils.region;

import androidx.annotation.Keep;

import com.lorvavik.pickerview.model.IPickerViewData;

import java.util.List;

@Keep
public class RegionBean implements IPickerViewData {
    /**
     * Each level shows its name as the picker label; the id, code and type fields are not used in
     * the label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public int id;
    public int code;
    public int parentCode;
    public String name;
    public int type;

    /**
     * Holds the cities of this province; fastjson fills it from the matching JSON key and leaves
     * it null when the key is absent.
     */
    public List<CityBean> city;

    @Keep
    public static class CityBean implements IPickerViewData {
        public int id;
        public int code;
        public int parentCode;
        public String name;
        public int type;
        public List<AreaBean> area;

        @Override
        public String getPickerViewText() {
            return name;
        }
    }

    @Keep
    public static class AreaBean implements IPickerViewData {

        @Override
        public String getPickerViewText() {
            return name;
        }

        public int id;
        public int code;
        public int parentCode;
        public String name;
        public int type;
    }
}
