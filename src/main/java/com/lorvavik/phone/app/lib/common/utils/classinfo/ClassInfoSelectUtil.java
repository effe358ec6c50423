/*
 * Loads a three-level tree of grade entries and their classes and shows it in a linked
 * three-column picker. initGradeInfo requests the tree through PlatFormInfoUtil. On failure with
 * errorCache set, it falls back to grade.json in assets. Either way the tree is flattened into
 * three parallel lists, so picker column positions index straight into them. showGradePicker
 * preselects the entry matching a class id and reports the chosen names and ids. All lists,
 * indices and the error flag live on one shared instance, so initGradeInfo must finish before the
 * picker has data.
 */
package com.lorvavik.phone.app.lib.common.utils.classinfo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.lorvavik.phone.common.android.BaseApplicationKt;
import com.lorvavik.pickerview.OptionsPickerView;
import com.lorvavik.phone.common.widgets.skin.SkinResource;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoSelectUtil {

    /**
     * Created on the first getInstance call and then shared, so every caller sees the same lists
     * and flags.
     */
    private static ClassInfoSelectUtil instance;

    /**
     * Replaced on every initGradeInfo call, so results go only to the most recent listener.
     */
    private RequestCallback listener;

    public static ClassInfoSelectUtil getInstance() {
        if (instance == null) {
            instance = new ClassInfoSelectUtil();
        }
        return instance;
    }

    private List<GetGradeInfoResponse.DataEntity> gradeItems1 = new ArrayList<>();
    /**
     * gradeItems2.get(i) holds the second-level entries under first-level entry i, and
     * gradeItems3.get(i).get(j) holds the classes under second-level entry j of that entry.
     */
    private List<List<GetGradeInfoResponse.GradeInfoEntity>> gradeItems2 = new ArrayList<>();
    private List<List<List<GetGradeInfoResponse.ClassInfoEntity>>> gradeItems3 = new ArrayList<>();

    /**
     * Column positions to preselect. getIndex sets them, and they are reset to zero after each
     * showing.
     */
    private int first;
    private int second;
    private int third;

    /**
     * While true, showGradePicker returns without showing anything or calling back.
     */
    private boolean requestError;

    public interface GradeSelectCallback {
        void selectOk(String gradeClassInfoText, long mGradeId, long mClassId, long mClassesId);
    }

    public void initGradeInfo(RequestCallback listener, Boolean errorCache) {
        this.listener = listener;
        PlatFormInfoUtil.INSTANCE.requestClassInfo(it -> {
            requestError = false;

            parseGradeData(it);

            if (ClassInfoSelectUtil.this.listener != null) {
                ClassInfoSelectUtil.this.listener.onSuccess();
            }
            return null;
        }, (msg, code) -> {
            requestError = true;

            // onFailed is delivered before the fallback below runs, so the listener hears about
            // the failure even when cached data is then loaded.
            if (ClassInfoSelectUtil.this.listener != null) {
                ClassInfoSelectUtil.this.listener.onFailed();
            }

            // 请求失败时使用本地 assets 中的年级数据
            if (errorCache) {
                // Runs only when errorCache is true. That Boolean is unboxed, so passing null
                // throws.
                String json = new GetJsonDataUtil().getJson(BaseApplicationKt.applicationGlobal, "grade.json");
                GetGradeInfoResponse response = JSON.parseObject(json, GetGradeInfoResponse.class);
                if (response != null) {
                    parseGradeData(response.data);
                }
                // The flag is cleared whether or not the asset parsed, which lets the picker open
                // with whatever lists are currently held.
                requestError = false;
            }
            return null;
        });
    }

    private void parseGradeData(List<GetGradeInfoResponse.DataEntity> list) {
        // The incoming list becomes the first level as is. The other two lists are cleared and
        // rebuilt in the same order, so their indices line up with it.
        gradeItems1 = list;
        gradeItems2.clear();
        gradeItems3.clear();
        int gradeSize = list.size();
        for (int i = 0; i < gradeSize; i++) {
            GetGradeInfoResponse.DataEntity d1 = list.get(i);
            gradeItems2.add(d1.grade_info);
            int size2 = d1.grade_info.size();
            List<List<GetGradeInfoResponse.ClassInfoEntity>> item_2_list = new ArrayList<>();
            for (int j = 0; j < size2; j++) {
                GetGradeInfoResponse.GradeInfoEntity grade = d1.grade_info.get(j);
                item_2_list.add(grade.grade_info);
            }
            gradeItems3.add(item_2_list);
        }
    }

    private void parsePlatGradeData(PlatFormGradeInfoResponse res, int type) {
        // Same flattening as parseGradeData, but the first level comes from the platform response
        // filtered by type.
        gradeItems1 = PlatFormInfoUtil.INSTANCE.getGradeInfoByType(res, type);
        gradeItems2.clear();
        gradeItems3.clear();
        int gradeSize = gradeItems1.size();
        for (int i = 0; i < gradeSize; i++) {
            GetGradeInfoResponse.DataEntity d1 = gradeItems1.get(i);
            gradeItems2.add(d1.grade_info);
            int size2 = d1.grade_info.size();
            List<List<GetGradeInfoResponse.ClassInfoEntity>> item_2 = new ArrayList<>();
            for (int j = 0; j < size2; j++) {
                GetGradeInfoResponse.GradeInfoEntity grade = d1.grade_info.get(j);
                item_2.add(grade.grade_info);
            }
            gradeItems3.add(item_2);
        }
    }

    public void showGradePicker(Activity context, long gradeClassesId, GradeSelectCallback listener) {
        FrameLayout decorView = (FrameLayout) context.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        //回调年级系数据错误
        if (requestError) {
            return;
        }
        // If no class matches, first, second and third keep their current values, which are zero
        // after any earlier showing.
        getIndex(gradeClassesId, gradeItems1);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, decorView, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String gradeDate = gradeItems1.get(options1).getPickerViewText()
                        + " "
                        + gradeItems2.get(options1).get(options2).getPickerViewText()
                        + " "
                        + gradeItems3.get(options1).get(options2).get(options3).getPickerViewText();

                // Ids are read from the same three positions used for the text. mClassId is the
                // second-level id and gradeClassesId the class id; positions 0, 1, 2 give
                // gradeItems3.get(0).get(1).get(2).id.
                long gradeId = gradeItems1.get(options1).id;
                long mClassId = gradeItems2.get(options1).get(options2).id;
                long gradeClassesId = gradeItems3.get(options1).get(options2).get(options3).id;

                listener.selectOk(gradeDate, gradeId, mClassId, gradeClassesId);

            }
        }).setTitleText("年级")
                .setTextColorCenter(Color.parseColor("#333333")) //设置选中项的颜色
                .setContentTextSize(21)
                .setDividerColor(Color.parseColor("#EEEEEE"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setCancelColor(Color.parseColor("#34343E"))
                .setSubmitColor(SkinResource.INSTANCE.getCurrentTheme().getColorBox().getMain())
                .setTitleBgColor(Color.WHITE)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(gradeItems1, gradeItems2, gradeItems3);//三级选择器
        pvOptions.setSelectOptions(first, second, third);
        pvOptions.show();
        // Resetting here means the next call starts at the top unless getIndex finds a match.
        first = 0;
        second = 0;
        third = 0;
    }

    public interface RequestCallback {

        void onSuccess();

        void onFailed();

    }

    public void getIndex(long gradesClassesId, List<GetGradeInfoResponse.DataEntity> list) {
        // Scans every class without stopping early, so if the id appears more than once, the last
        // match wins.
        for (int i0 = 0; i0 < list.size(); i0++) {
            GetGradeInfoResponse.DataEntity d1 = list.get(i0);
            for (int i1 = 0; i1 < d1.grade_info.size(); i1++) {
                GetGradeInfoResponse.GradeInfoEntity grade = d1.grade_info.get(i1);
                for (int i = 0; i < grade.grade_info.size(); i++) {
                    if (gradesClassesId == grade.grade_info.get(i).id) {
                        first = i0;
                        second = i1;
                        third = i;
                    }
                }
            }
        }
    }
}
