/*
 * Builds the three parallel lists a region picker needs from a JSON response, shows the picker in
 * a given container, and passes the choice to a callback as JSON text plus a display name.
 * initJsonData parses, fills the levels, opens the picker and posts a success message; a Handler
 * tied to the loading dialog closes it on success or on a parse failure reported by parseData. One
 * lazily made instance holds the lists, container, callback and current picker, so each call
 * overwrites what the last one stored.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.entity.RegionBean;
import com.lorvavik.jx.libmiddle.listener.SelectRegionCallback;
import com.lorvavik.pickerview.OptionsPickerView;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;

import java.util.ArrayList;
import java.util.List;

public class RegionPopwindowUtil {


    private static RegionPopwindowUtil instance;

    public static RegionPopwindowUtil getInstance() {
        if (instance == null) {
            instance = new RegionPopwindowUtil();
        }
        return instance;
    }

    /**
     * What codes read by mHandler; only MSG_LOAD_DATA starts work, while the success and failure
     * codes close the loading dialog.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_PARSEREGION = 0x0004;

    /**
     * Started at most once: the field is never cleared, so later MSG_LOAD_DATA messages just show
     * the loading dialog again.
     */
    private Thread thread;
    private Context context;
    private SelectRegionCallback listener;
    private OptionsPickerView pvRegionOpt;
    private FrameLayout container;
    /**
     * Code of the deepest level with data at the last selection; kept between selections.
     */
    private int mRegionCode = 0;

    /**
     * Parallel by index: options2Items.get(i) lists the cities of options1Items.get(i), and
     * options3Items.get(i).get(j) the areas of city j.
     */
    private List<RegionBean> options1Items = new ArrayList<>();
    private List<List<RegionBean.CityBean>> options2Items = new ArrayList<>();
    private List<List<List<RegionBean.AreaBean>>> options3Items = new ArrayList<>();

    /**
     * 数据初始化
     *
     * @param context
     */
    public void initJsonData(Context context, FrameLayout container, String itemList, SelectRegionCallback listener) {
        this.context = context;
        this.listener = listener;
        this.container = container;
        // itemList must be a JSON object with a "list" array; that array is written back to text
        // and parsed into RegionBean entries, so text lacking the array throws here rather than
        // reaching parseData.
        List<RegionBean> regionItemList = parseData(JSON.parseObject(itemList).getJSONArray("list").toJSONString());
        options1Items = regionItemList;
        // With no provinces nothing more happens: the lower levels keep earlier contents, no
        // picker opens and no success message is posted.
        if (options1Items != null && options1Items.size() > 0) {
            int len = options1Items.size();
            options2Items.clear();
            options3Items.clear();
            for (int i = 0; i < len; i++) {
                RegionBean ipbItem = options1Items.get(i);
                List<RegionBean.CityBean> cityBeans = ipbItem.city;
                // Its cities become level two, and each city's area list becomes level three; a
                // province without a city list has neither.
                options2Items.add(ipbItem.city);
                // A null city list counts as zero cities, so that province's level-three entry is
                // an empty list while its level-two entry stays null.
                int cityLen = cityBeans == null ? 0 : cityBeans.size();
                List<List<RegionBean.AreaBean>> mCls = new ArrayList<>();
                for (int k = 0; k < cityLen; k++) {
                    mCls.add(cityBeans.get(k).area);
                }
                options3Items.add(mCls);
            }

            showRegionPicker(context, container);
            // Success is posted only after the picker is built, and the Handler closes the loading
            // dialog on its own thread.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        }


    }

    /**
     * On a parse exception the failure message is posted so the loading dialog closes, and null is
     * returned.
     */
    public List<RegionBean> parseData(String result) {//fastjson 解析
        List<RegionBean> list = null;
        try {
            list = JSON.parseArray(result, RegionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return list;
    }

    /**
     * 地区选择
     */
    private void showRegionPicker(Context context, FrameLayout container) {
        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }
        // Resource colors are the defaults; for roles other than student the skin supplies the
        // selected text, divider and outer text colors, and students get white selected text.
        int optionColor = context.getResources().getColor(R.color.okay_pickview_devider);
        int titleColor = context.getResources().getColor(R.color.pickerview_cancle_color);
        int bgColor;
        if (!SkinContext.isRoleStudent().invoke()) {//非学生角色
            bgColor = SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c3));
            optionColor = SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c9));
            titleColor = SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c5));
        } else {//学生角色
            bgColor = 0xffffffff;
        }

        pvRegionOpt = new OptionsPickerView.Builder(context, container,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String province = "";
                        String city = "";
                        String area = "";
                        // One slot per level, left at 0 when a level has no data; e.g. a province
                        // with code 5 and no cities gives [5, 0, 0].
                        int code[] = new int[3];
                        // Each level with data overwrites mRegionCode and fills its slot, so
                        // mRegionCode ends as the deepest code present.
                        if (options1Items != null && options1Items.size() > 0) {
                            province = options1Items.get(options1).getPickerViewText();
                            mRegionCode = options1Items.get(options1).code;
                            code[0] = mRegionCode;
                        }

                        if (options2Items != null && options2Items.size() > 0) {
                            if (options2Items.get(options1) != null && options2Items.get(options1).size() > 0) {
                                city = options2Items.get(options1).get(options2).getPickerViewText();
                                mRegionCode = options2Items.get(options1).get(options2).code;
                                code[1] = mRegionCode;

                            }
                        }
                        if (options3Items != null && options3Items.size() > 0) {
                            if (options3Items != null) {
                                if (options3Items.get(options1).size() > 0) {
                                    if (options3Items.get(options1).get(options2) != null && options3Items.get(options1).get(options2).size() > 0) {
                                        area = options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                                        mRegionCode = options3Items.get(options1).get(options2).get(options3).code;
                                        code[2] = mRegionCode;

                                    }
                                }
                            }
                        }

                        // Parts are joined without separators, and regionTmp also removes spaces
                        // inside the names.
                        String regionStr = province + city + area;
                        String regionTmp = regionStr.replace(" ", "");
                        JSONObject js = new JSONObject();
                        js.put("areacode", mRegionCode);
                        js.put("area", regionTmp);
                        // This second put replaces the single code stored above under the same
                        // key, so the JSON carries "area" as the joined name and "areacode" as the
                        // three-slot array.
                        js.put("areacode", code);
                        String a = js.toJSONString();
                        // The first argument is that JSON text; the second is the name with any
                        // spaces kept.
                        listener.selectOk(a, regionStr);
                    }
                })
                .setTitleText(LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.loacl_region))
                .setTextColorCenter(bgColor) //设置选中项文字颜色
                .setContentTextSize(21)
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDividerColor(optionColor)
                .setTextColorOut(titleColor)
                .build();
        // Unlike RegionPopwindowForUserUtil, no start position is set before showing.
        pvRegionOpt.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvRegionOpt.show();
    }

    public void disMissWindow() {
        if (pvRegionOpt != null && pvRegionOpt.isShowing()) {
            pvRegionOpt.dismissImmediately();
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the shared instance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Shows the loading dialog before loading runs on a worker thread.
                    OkayLoadingDialog.getInstance().show(LibMiddleApplicationLogic.getInstance().getApp());
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //获取下属区域数据
                                initJsonData(context, container, "", listener);
                            }
                        });
                        thread.start();
                    }
                    break;

                // Success and failure both just close the loading dialog.
                case MSG_LOAD_SUCCESS:
                    OkayLoadingDialog.getInstance().dismiss();
                    break;

                case MSG_LOAD_FAILED:
                    OkayLoadingDialog.getInstance().dismiss();
                    break;

                case MSG_PARSEREGION:
                    String regionStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(regionStr)) {

                    }
                    break;

            }
        }
    };
}
