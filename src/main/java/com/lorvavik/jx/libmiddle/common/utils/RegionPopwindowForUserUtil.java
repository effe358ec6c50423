/*
 * Shows a three-level region picker inside a given container from caller-supplied lists and
 * reports the chosen region's code and name to a callback. A lazily made shared instance keeps the
 * open picker and a pending start position. Calling getIndex before showRegionPicker preselects
 * the entry holding a given area code; showRegionPicker then resets the position to zero, so each
 * preselection applies once.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.entity.RegionBean;
import com.lorvavik.jx.libmiddle.listener.SelectRegionCallback;
import com.lorvavik.pickerview.OptionsPickerView;
import com.lorvavik.ui.resouces.skin.SkinResource;

import java.util.List;

public class RegionPopwindowForUserUtil {
    private static RegionPopwindowForUserUtil instance;

    public static RegionPopwindowForUserUtil getInstance() {
        if (instance == null) {
            instance = new RegionPopwindowForUserUtil();
        }
        return instance;
    }

    private Context mContext;
    private SelectRegionCallback listener;
    private OptionsPickerView pvRegionOpt;
    /**
     * Code of the deepest level that had data at the last selection; it is kept between
     * selections, so a selection with no level data reports the earlier code.
     */
    private int mRegionCode = 0;

    public void showRegionPicker(Context context, FrameLayout container, List<RegionBean> optionsItems, List<List<RegionBean.CityBean>> citys, List<List<List<RegionBean.AreaBean>>> areas, final SelectRegionCallback listener) {
        // Closes a picker still showing from an earlier call before the field is replaced.
        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }

        // The lists are parallel by index: citys.get(i) holds the entries under
        // optionsItems.get(i), and areas.get(i).get(j) those under citys.get(i).get(j).
        pvRegionOpt = new OptionsPickerView.Builder(context, container,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String province = "";
                        String city = "";
                        String area = "";

                        // Each level with data overwrites mRegionCode, so the deepest present
                        // wins; e.g. codes 1, 12 and 123 at the three levels report 123, and with
                        // no areas under the city, 12.
                        if (optionsItems != null && optionsItems.size() > 0) {
                            province = optionsItems.get(options1).getPickerViewText();
                            mRegionCode = optionsItems.get(options1).code;

                        }

                        if (citys != null && citys.size() > 0) {
                            if (citys.get(options1) != null && citys.get(options1).size() > 0) {
                                city = citys.get(options1).get(options2).getPickerViewText();
                                mRegionCode = citys.get(options1).get(options2).code;


                            }
                        }

                        if (areas != null && areas.size() > 0) {
                            if (areas != null) {
                                if (areas.get(options1).size() > 0) {
                                    if (areas.get(options1).get(options2) != null && areas.get(options1).get(options2).size() > 0) {
                                        area = areas.get(options1).get(options2).get(options3).getPickerViewText();
                                        mRegionCode = areas.get(options1).get(options2).get(options3).code;

                                    }
                                }
                            }
                        }

                        // Levels are joined with single spaces even when empty, e.g. a province
                        // "A" without cities gives "A  ".
                        String regionStr = province + " " + city + " " + area;
                        String regionTmp = regionStr.replace(" ", "");
                        // The code reaches the callback as decimal text.
                        listener.selectOk(mRegionCode + "", regionStr);
                    }
                })
                .setTitleText(LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.loacl_region))
                .setTextColorCenter(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c3))) //设置选中项文字颜色
                .setContentTextSize(21)
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDividerColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c9)))
                .setTextColorOut(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c5)))
                .build();


        // The start position comes from the last getIndex call, or 0, 0, 0 when none ran since the
        // last show.
        pvRegionOpt.setPicker(optionsItems, citys, areas);//三级选择器
        pvRegionOpt.setRegionSelectOptions(first, second, third);
        pvRegionOpt.show();
        first = 0;
        second = 0;
        third = 0;

    }

    private int first, second, third;

    public void disMissWindow() {
        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }
    }

    /**
     * Scans every province, city and area for the code without stopping, so on several matches the
     * last wins and on none the indices keep their old values; null or empty sublists and null
     * areas are skipped.
     */
    public void getIndex(int areacode, List<RegionBean> optionsItems) {
        for (int i = 0; i < optionsItems.size(); i++) {
            RegionBean regionBean = optionsItems.get(i);
            List<RegionBean.CityBean> cityBeans = regionBean.city;
            if (cityBeans != null && cityBeans.size() > 0) {
                for (int j = 0; j < regionBean.city.size(); j++) {
                    RegionBean.CityBean cityBean = regionBean.city.get(j);
                    List<RegionBean.AreaBean> areaBeans = cityBean.area;
                    if (areaBeans != null && areaBeans.size() > 0) {
                        for (int k = 0; k < cityBean.area.size(); k++) {
                            RegionBean.AreaBean areaBean = cityBean.area.get(k);
                            if (areaBean != null && areacode == areaBean.code) {
                                first = i;
                                second = j;
                                third = k;
                            }
                        }
                    }
                }
            }
        }
    }
}
