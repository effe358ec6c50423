/*
 * Turns a comma-separated region code string such as "11,1101,110101" into readable names. It
 * loads the region table from region.json and parses it with fastjson into a province list whose
 * entries hold city lists, which in turn hold area lists. Each code is then matched level by
 * level. Both lookup methods re-read and re-parse the whole file on every call, and both use
 * divideStr for splitting and parseData for parsing.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.libmiddle.common.entity.RegionBean;
import com.lorvavik.pickerview.utils.GetJsonDataUtil;

import java.util.List;

public class RegionUtil {
    /**
     * Returns "province city area", with one space after the province name and one after the city
     * name. If the city or area code finds no match, the string stops after the last name found.
     * It is empty when the province is unmatched or fewer than three parts are given; parts beyond
     * the third are ignored.
     */
    public static String parseRegion(Context context, String region) {
        StringBuilder sb = new StringBuilder();
        String JsonData = new GetJsonDataUtil().getJson(context, "region.json");//获取assets目录下的json文件数据
        List<RegionBean> regionList = parseData(JsonData);
        String[] place = divideStr(region);

        if (place != null && place.length > 2) {
            int provinceLines = regionList.size();
            // Codes are compared as ints, so "011" matches code 11, and a part that is not a
            // number throws NumberFormatException out of this method.
            int provinceCode = Integer.parseInt(place[0]);
            for (int j = 0; j < provinceLines; j++) {
                RegionBean provinceItem = regionList.get(j);
                if (provinceItem.code == provinceCode) {
                    sb.append(provinceItem.name + " ");
                    int cityCode = Integer.parseInt(place[1]);
                    List<RegionBean.CityBean> cityList = provinceItem.city;
                    int cityLines = cityList.size();
                    for (int i = 0; i < cityLines; i++) {
                        RegionBean.CityBean cityItem = cityList.get(i);
                        if (cityCode == cityItem.code) {
                            sb.append(cityItem.name + " ");
                            List<RegionBean.AreaBean> areaList = cityItem.area;
                            int areaLines = areaList.size();
                            int areaCode = Integer.parseInt(place[2]);
                            for (int k = 0; k < areaLines; k++) {
                                RegionBean.AreaBean areaItem = areaList.get(k);
                                if (areaCode == areaItem.code) {
                                    sb.append(areaItem.name);
                                    break;
                                }
                            }
                            // The breaks stop at the first match on each level, so duplicate codes
                            // in the table resolve to the earliest entry.
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same walk as parseRegion, but the city name is skipped and no spaces are added, giving the
     * province name directly followed by the area name. The city code must still match for the
     * area to be looked up.
     */
    public static String parseRegionTwo(Context context, String region) {
        StringBuilder sb = new StringBuilder();
        String JsonData = new GetJsonDataUtil().getJson(context, "region.json");//获取assets目录下的json文件数据
        List<RegionBean> regionList = parseData(JsonData);
        String[] place = divideStr(region);

        if (place != null && place.length > 2) {
            int provinceLines = regionList.size();
            int provinceCode = Integer.parseInt(place[0]);
            for (int j = 0; j < provinceLines; j++) {
                RegionBean provinceItem = regionList.get(j);
                if (provinceItem.code == provinceCode) {
                    sb.append(provinceItem.name);
                    int cityCode = Integer.parseInt(place[1]);
                    List<RegionBean.CityBean> cityList = provinceItem.city;
                    int cityLines = cityList.size();
                    for (int i = 0; i < cityLines; i++) {
                        RegionBean.CityBean cityItem = cityList.get(i);
                        if (cityCode == cityItem.code) {
                            List<RegionBean.AreaBean> areaList = cityItem.area;
                            int areaLines = areaList.size();
                            int areaCode = Integer.parseInt(place[2]);
                            for (int k = 0; k < areaLines; k++) {
                                RegionBean.AreaBean areaItem = areaList.get(k);
                                if (areaCode == areaItem.code) {
                                    sb.append(areaItem.name);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return sb.toString();
    }

    public static String[] divideStr(String origin) {
        if (origin == null) return null;
        // The pattern matches a literal comma. Because split drops trailing empty parts,
        // "11,1101," yields two parts and both callers return an empty string.
        return origin.split("\\,");
    }

    public static List<RegionBean> parseData(String jsonData) {//fastjson 解析，失败返回null
        List<RegionBean> detail;
        try {
            detail = JSON.parseArray(jsonData, RegionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            detail = null;
        }
        return detail;
    }

}
