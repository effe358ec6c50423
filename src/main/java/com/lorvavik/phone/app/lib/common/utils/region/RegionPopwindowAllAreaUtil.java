/*
 * Loads a bundled region.json into a province, city and area tree and shows it in a three-column
 * options picker inside the activity's decor view. initRegionJsonData must run first, usually on
 * the worker thread started through mHandler, to fill the three parallel option lists.
 * showRegionPicker then reads those lists, opens the picker at the position of a given area code,
 * and reports the confirmed choice to a SelectRegionCallback. The singleton shares the lists, the
 * start indices and the current picker across all callers.
 */
package com.lorvavik.phone.app.lib.common.utils.region;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.lorvavik.phone.app.lib.common.init.LibCommonInit;
import com.lorvavik.pickerview.OptionsPickerView;
import com.lorvavik.pickerview.utils.GetJsonDataUtil;
import com.lorvavik.phone.common.widgets.skin.SkinResource;

import java.util.ArrayList;
import java.util.List;

public class RegionPopwindowAllAreaUtil {
    /**
     * Created lazily on first access and then reused, so the loaded lists and the picker are
     * shared by all callers.
     */
    private static RegionPopwindowAllAreaUtil instance;
    private int mRegionCode = 0;
    private Context mContext;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_PARSEREGION = 0x0004;
    /**
     * Start columns for the next picker, set by getIndex and reset to 0 after each show.
     */
    private int first, second, third;

    public static RegionPopwindowAllAreaUtil getInstance() {
        if (instance == null) {
            instance = new RegionPopwindowAllAreaUtil();
        }
        return instance;
    }

    /**
     * The three lists run in parallel: options2Items.get(i) is the city list of province i, and
     * options3Items.get(i).get(j) is the area list of city j in that province.
     */
    private List<RegionBean> options1Items = new ArrayList<>();
    private List<List<RegionBean.CityBean>> options2Items = new ArrayList<>();
    private List<List<List<RegionBean.AreaBean>>> options3Items = new ArrayList<>();
    private Thread thread;

    public void showRegionPicker(Activity activity, String citycode, SelectRegionCallback listener) {

        FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
        if (container == null) {
            return;
        }
        // citycode must be non-null; an empty string becomes 0, and text that is not numeric makes
        // parseInt throw NumberFormatException.
        int id = 0;
        if (!citycode.isEmpty()) {
            id = Integer.parseInt(citycode);
        }
        // Before the data is loaded the list is empty, so the start indices stay at their last
        // values, which are 0 after any earlier show.
        getIndex(id, options1Items);
        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }

        //内容字体颜色
        int mainText = Color.parseColor("#333333");
        //分割线颜色
        int dividerColor = Color.parseColor("#EEEEEE");
        int outColor = Color.parseColor("#999999");

        // mRegionCode ends as the code of the deepest level that has a non-empty list, so a
        // province with no cities reports the province code.
        pvRegionOpt = new OptionsPickerView.Builder(activity, container, (options1, option2, options3, v) -> {
            String province = "";
            String city = "";
            String area = "";

            if (options1Items != null && options1Items.size() > 0) {
                province = province + options1Items.get(options1).getPickerViewText();
                mRegionCode = options1Items.get(options1).code;
            }

            if (options2Items != null &&
                    options2Items.size() > 0 &&
                    options2Items.get(options1) != null &&
                    options2Items.get(options1).size() > 0) {
                city = city + options2Items.get(options1).get(option2).getPickerViewText();
                mRegionCode = options2Items.get(options1).get(option2).code;
            }

            // The area lookup runs only when the chosen city has a non-empty area list, so
            // get(options3) is never called on an empty list.
            if (options3Items != null &&
                    options3Items.size() > 0 &&
                    options3Items != null &&
                    options3Items.get(options1).size() > 0 &&
                    options3Items.get(options1).get(option2) != null &&
                    options3Items.get(options1).get(option2).size() > 0) {
                area = area + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                mRegionCode = options3Items.get(options1).get(option2).get(options3).code;
            }


            // The names are always joined with single spaces, so a missing level leaves a gap:
            // province P with city C and no area gives "P C ".
            String area2 = province + " " + city + " " + area;
            listener.selectOk(mRegionCode + "", area2);
        })
                .setTitleText("区域")
                .setTextColorCenter(mainText)
                .setContentTextSize(21)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.parseColor("#34343E"))
                .setSubmitColor(SkinResource.INSTANCE.getCurrentTheme().getColorBox().getMain())
                .setOutSideCancelable(false)
                .setDividerColor(dividerColor)
                .setTextColorOut(outColor)
                .build();
        pvRegionOpt.setPicker(options1Items, options2Items, options3Items);
        pvRegionOpt.setRegionSelectOptions(first, second, third);
        pvRegionOpt.show();
        // Clearing the indices makes the next picker open at the top unless its code is found
        // again.
        first = 0;
        second = 0;
        third = 0;

    }

    private OptionsPickerView pvRegionOpt;

    public void disMissWindow() {
        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }
    }

    /**
     * Scans every area of every city and province for a matching code and stores its three
     * positions. There is no early exit, so the last match wins. For example, a match at province
     * 2, city 1, area 4 sets first=2, second=1, third=4. When nothing matches, the indices keep
     * their old values.
     */
    private void getIndex(int id, List<RegionBean> options1Items) {

        for (int i = 0; i < options1Items.size(); i++) {
            RegionBean regionBean = options1Items.get(i);
            if (regionBean.city != null && regionBean.city.size() > 0) {
                for (int j = 0; j < regionBean.city.size(); j++) {
                    RegionBean.CityBean cityBean = regionBean.city.get(j);
                    if (cityBean.area != null && cityBean.area.size() > 0) {
                        for (int k = 0; k < cityBean.area.size(); k++) {
                            RegionBean.AreaBean areaBean = cityBean.area.get(k);
                            if (areaBean != null && id == areaBean.code) {
                                third = k;
                                second = j;
                                first = i;
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Runs on the main looper. MSG_LOAD_DATA starts the loading thread only once, and any other
     * message falls through to default with no action.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initRegionJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                default:
            }
        }
    };


    /**
     * Runs on whichever thread calls it. Entries are appended to options2Items and options3Items
     * without clearing them first.
     */
    public void initRegionJsonData() {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        //获取assets目录下的json文件数据
        String JsonData = getJsonDataUtil.getJson(LibCommonInit.context, "region.json");
        //将json数据转化为RegionBean对象
        List<RegionBean> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历jsonBean
            RegionBean RegionBean = jsonBean.get(i);
            List<RegionBean.CityBean> city = RegionBean.city;
            options2Items.add(city); //添加省级对应的地级数据
            List<List<RegionBean.AreaBean>> province = new ArrayList<>(); //该省的所有区级的集合
            // Assumes every province has a non-null city list.
            for (int j = 0; j < city.size(); j++) {//遍历该省份的所有地市
                province.add(city.get(j).area); //添加地市对应的区县的数据
            }
            options3Items.add(province); //添加省级对应的地市级的区县数据
        }
        // The handler has no case for MSG_LOAD_SUCCESS, so this message has no visible effect.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Returns null when fastjson throws, after posting MSG_LOAD_FAILED.
     */
    private List<RegionBean> parseData(String result) {//fastjson 解析
        List<RegionBean> detail = null;
        try {
            detail = JSON.parseArray(result, RegionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

}
