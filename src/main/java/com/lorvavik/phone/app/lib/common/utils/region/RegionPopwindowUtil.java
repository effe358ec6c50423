/*
 * Builds a province, city and area picker from a JSON string supplied by the caller and shows it
 * at once inside a given container. initJsonData pulls the "list" array, parses it into RegionBean
 * objects, rebuilds the two nested option lists and opens the picker. On confirm, the lambda packs
 * the code of each chosen level into a JSON string for the SelectRegionCallback. A handler on the
 * constructing thread's looper shows and dismisses loading dialogs for the load messages.
 */
package com.lorvavik.phone.app.lib.common.utils.region;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavik.phone.app.lib.common.dialog.OKLoadingDialog;
import com.lorvavik.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RegionPopwindowUtil {
    private static RegionPopwindowUtil instance;

    /**
     * A single lazily created instance holds the activity, callback and option lists between
     * calls.
     */
    public static RegionPopwindowUtil getInstance() {
        if (instance == null) {
            instance = new RegionPopwindowUtil();
        }
        return instance;
    }
    private Activity activity;
    private SelectRegionCallback listener;
    private FrameLayout container;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_PARSEREGION = 0x0004;

    private List<RegionBean> options1Items = new ArrayList<>();
    private List<List<RegionBean.CityBean>> options2Items = new ArrayList<>();
    private List<List<List<RegionBean.AreaBean>>> options3Items = new ArrayList<>();

    /**
     * json must be an object with a "list" array. The array is serialized back to text and parsed
     * into beans.
     */
    public void initJsonData(WeakReference<Activity> activityWeakReference, FrameLayout container, String json, SelectRegionCallback listener) {
        activity = activityWeakReference.get();
        this.listener = listener;
        this.container = container;

        JSONObject jsonObject = JSON.parseObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        String result = jsonArray.toJSONString();


        List<RegionBean> jsonBean = parseData(result);
        options1Items = jsonBean;
        // On an empty or failed parse, options1Items is already replaced, but the other two lists
        // keep their old contents and no picker is shown.
        if (jsonBean == null || jsonBean.size() <= 0) {
            return;
        }
        int size = jsonBean.size();
        // Cleared before rebuilding so repeated calls do not stack old entries.
        options2Items.clear();
        options3Items.clear();

        for (int i = 0; i < size; i++) {//遍历jsonBean
            RegionBean RegionBean = jsonBean.get(i);
            List<RegionBean.CityBean> city = RegionBean.city;
            options2Items.add(city); //添加省级对应的地级数据
            List<List<RegionBean.AreaBean>> province = new ArrayList<>(); //该省的所有区级的集合
            // A province with a null city list still adds null to options2Items and an empty list
            // to options3Items, and the picker callback's size checks accept both.
            for (int j = 0; city != null && j < city.size(); j++) {//遍历该省份的所有地市
                province.add(city.get(j).area); //添加地市对应的区县的数据
            }
            options3Items.add(province); //添加省级对应的地市级的区县数据
        }
        // Shows the picker as soon as the lists are ready, then posts MSG_LOAD_SUCCESS so the
        // handler dismisses the loading dialog.
        showRegionPicker(activity, container);
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    public List<RegionBean> parseData(String result) {//fastjson 解析
        List<RegionBean> detail = null;
        try {
            detail = JSON.parseArray(result, RegionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    /**
     * Created without a looper, so it is bound to the looper of the thread that constructs the
     * instance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PARSEREGION:
                    if (msg.obj != null) {
                        TextUtils.isEmpty((String) msg.obj);
                    }
                    break;
                case MSG_LOAD_DATA:
                    // Shows a loading dialog, then starts the loader thread only if none exists
                    // yet.
                    new OKLoadingDialog(activity).show(false);
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData(new WeakReference<>(activity), container, "", listener);
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    new OKLoadingDialog(activity).dismiss();
                    break;
                case MSG_LOAD_FAILED:
                    new OKLoadingDialog(activity).dismiss();
                    break;
                default:
            }
        }
    };
    private Thread thread;

    /**
     * Closes any open picker first, then builds a new one. No start position is set here.
     */
    private void showRegionPicker(Context mContext, FrameLayout container) {

        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }

        //内容字体颜色
        int mainText = Color.parseColor("#333333");
        //分割线颜色
        int dividerColor = Color.parseColor("#DCE0E9");
        int outColor = Color.parseColor("#999999");

        pvRegionOpt = new OptionsPickerView.Builder(mContext, container, (options1, option2, options3, v) -> {
                    // One slot per level. A level that is not chosen keeps 0, so a province with
                    // no cities yields [provinceCode, 0, 0].
                    int[] codes = new int[3];
                    String province = "";
                    String city = "";
                    String area = "";

                    if (options1Items != null && options1Items.size() > 0) {
                        province = province + options1Items.get(options1).getPickerViewText();
                        mRegionCode = options1Items.get(options1).code;
                        codes[0] = mRegionCode;
                    }

                    if (options2Items != null &&
                            options2Items.size() > 0 &&
                            options2Items.get(options1) != null &&
                            options2Items.get(options1).size() > 0) {
                        city = city + options2Items.get(options1).get(option2).getPickerViewText();
                        mRegionCode = options2Items.get(options1).get(option2).code;
                        codes[1] = mRegionCode;
                    }

                    if (options3Items != null &&
                            options3Items.size() > 0 &&
                            options3Items != null &&
                            options3Items.get(options1).size() > 0 &&
                            options3Items.get(options1).get(option2) != null &&
                            options3Items.get(options1).get(option2).size() > 0) {
                        area = area + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                        mRegionCode = options3Items.get(options1).get(option2).get(options3).code;
                        codes[2] = mRegionCode;
                    }


                    // Unlike area3, the display text joins the names with no separator.
                    String area2 = province + city + area;
                    String area3 = area2.replace(" ", "");

                    JSONObject areacode = new JSONObject();
                    areacode.put("areacode", mRegionCode);
                    areacode.put("area", area3);
                    // This second put replaces the int stored under the same key, so the JSON
                    // carries the codes array, for example {"areacode":[1,2,3],"area":"..."}.
                    areacode.put("areacode", codes);

                    String jsonStr = areacode.toJSONString();
                    listener.selectOk(jsonStr, area2);
                })
                .setTitleText("区域")
                .setTextColorCenter(mainText)
                .setContentTextSize(21)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.parseColor("#34343E"))
                .setSubmitColor(Color.parseColor("#45C4D9"))
                .setOutSideCancelable(false)
                .setDividerColor(dividerColor)
                .setTextColorOut(outColor)
                .build();
        pvRegionOpt.setPicker(options1Items, options2Items, options3Items);
        pvRegionOpt.show();
    }

    private OptionsPickerView pvRegionOpt;

    /**
     * Holds the code of the deepest level chosen at the last confirm.
     */
    private int mRegionCode = 0;

    public void disMissWindow() {
        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }
    }
}
