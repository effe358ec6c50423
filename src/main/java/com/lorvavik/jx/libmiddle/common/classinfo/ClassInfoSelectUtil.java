/*
 * Loads the platform's grade tree through AccountManager and keeps it as three parallel lists:
 * classTypes, each type's stages, and each stage's grades, all in server order so one set of
 * picker indices addresses every list alike. showGradePicker does nothing until initGradeInfo has
 * stored a tree. After a failed or non-zero answer, the previous lists stay in use.
 * showGradePicker finds the start position for a grade id, builds a skinned three-level
 * OptionsPickerView over the window's decor view, and hands the chosen names and ids to the
 * callback.
 */
package com.lorvavik.jx.libmiddle.common.classinfo;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.common.entity.GetGradeInfoResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.pickerview.OptionsPickerView;
import com.lorvavik.ui.resouces.skin.SkinResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The grade picker of the child screens: initGradeInfo loads the platform's grade tree (class type,
 * then stage, then grade) once, showGradePicker opens a three-level picker on it and reports the
 * chosen names and ids. Until the tree has loaded (or when it failed) the picker does not open.
 */
public class ClassInfoSelectUtil {

    private static ClassInfoSelectUtil instance;

    public static ClassInfoSelectUtil getInstance() {
        if (instance == null) {
            instance = new ClassInfoSelectUtil();
        }
        return instance;
    }

    public interface GradeSelectCallback {
        /**
         * @param text      the three chosen names, space-separated
         * @param stage     the stage name
         * @param grade     the grade name
         * @param classType the class-type id
         * @param stageId   the stage id
         * @param gradeId   the grade id
         */
        void selectOk(String text, String stage, String grade, int classType, int stageId, int gradeId);
    }

    private List<GetGradeInfoResponse.DataEntity> classTypes = new ArrayList<>();
    private List<List<GetGradeInfoResponse.GradeInfoEntity>> stages = new ArrayList<>();
    private List<List<List<GetGradeInfoResponse.ClassInfoEntity>>> grades = new ArrayList<>();

    /**
     * Start position for the next picker: set by getIndex and reset to 0 after each show.
     */
    private int first, second, third;

    public void initGradeInfo() {
        AccountManager.getInstance().getGradeInfo(new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                GetGradeInfoResponse response = (GetGradeInfoResponse) o;
                // An answer with a non-zero ecode or without data is ignored, so any tree loaded
                // earlier stays.
                if (response == null || response.meta == null || response.meta.ecode != 0 || response.data == null) {
                    return;
                }
                parseGradeData(response.data);
            }

            @Override
            public void onFailure(Object o) {
            }
        });
    }

    private void parseGradeData(List<GetGradeInfoResponse.DataEntity> list) {
        // Builds new lists and assigns the fields only at the end, so the fields change only once
        // the whole tree is built.
        List<List<GetGradeInfoResponse.GradeInfoEntity>> level2 = new ArrayList<>();
        List<List<List<GetGradeInfoResponse.ClassInfoEntity>>> level3 = new ArrayList<>();
        for (GetGradeInfoResponse.DataEntity type : list) {
            List<GetGradeInfoResponse.GradeInfoEntity> typeStages =
                    type.gradeInfoVo != null ? type.gradeInfoVo : new ArrayList<GetGradeInfoResponse.GradeInfoEntity>();
            level2.add(typeStages);
            List<List<GetGradeInfoResponse.ClassInfoEntity>> stageGrades = new ArrayList<>();
            for (GetGradeInfoResponse.GradeInfoEntity stage : typeStages) {
                stageGrades.add(stage.gradeInfoVo != null ? stage.gradeInfoVo : new ArrayList<GetGradeInfoResponse.ClassInfoEntity>());
            }
            level3.add(stageGrades);
        }
        classTypes = list;
        stages = level2;
        grades = level3;
    }

    /**
     * @param gradeId the grade to open on (its id); 0 or an unknown id opens on the first entries
     */
    @SuppressWarnings("unchecked")
    public void showGradePicker(Activity activity, int gradeId, final GradeSelectCallback listener) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // Nothing has loaded yet, or the server sent no types, so the picker does not open.
        if (classTypes.isEmpty()) {
            return;
        }
        // Sets first, second and third to the grade's position. An unknown id or 0 leaves them as
        // they are, which is 0 after every earlier show.
        getIndex(gradeId);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, decorView, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1, options2 and options3 index classTypes, stages and grades in the order
                // parseGradeData built them.
                List<GetGradeInfoResponse.GradeInfoEntity> typeStages = stages.get(options1);
                // A type without stages or a stage without grades gives no complete choice, so
                // nothing is reported.
                if (typeStages.isEmpty() || grades.get(options1).get(options2).isEmpty()) {
                    return;
                }
                GetGradeInfoResponse.DataEntity type = classTypes.get(options1);
                GetGradeInfoResponse.GradeInfoEntity stage = typeStages.get(options2);
                GetGradeInfoResponse.ClassInfoEntity grade = grades.get(options1).get(options2).get(options3);
                // The label joins the three entries' picker texts, one space apart; the callback
                // also receives the names and ids separately.
                String text = type.getPickerViewText() + " " + stage.getPickerViewText() + " " + grade.getPickerViewText();
                listener.selectOk(text, stage.name, grade.name, type.id, stage.id, grade.id);
            }
        }).setTitleText("年级")
                .setTextColorCenter(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c3)))
                .setContentTextSize(21)
                .setTitleBgColor(0xffffffff)
                .setOutSideCancelable(false)
                .setDividerColor(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c9)))
                .setTextColorOut(SkinResource.INSTANCE.getColor(activity.getResources().getString(R.string.skin_c5)))
                .build();
        // The three lists must stay index-aligned as parseGradeData builds them, because the
        // picker links level to level by position.
        pvOptions.setPicker(classTypes, stages, grades);
        pvOptions.setSelectOptions(first, second, third);
        pvOptions.show();
        // Reset so that a later call whose id matches nothing opens on the first entries instead
        // of on this grade.
        first = 0;
        second = 0;
        third = 0;
    }

    /**
     * Scans every type and stage and stops at the first match. For example, gradeId 7 stored at
     * grades[1][0][2] opens the picker on type 1, stage 0, grade 2.
     */
    private void getIndex(int gradeId) {
        for (int i = 0; i < grades.size(); i++) {
            for (int j = 0; j < grades.get(i).size(); j++) {
                List<GetGradeInfoResponse.ClassInfoEntity> list = grades.get(i).get(j);
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).id == gradeId) {
                        first = i;
                        second = j;
                        third = k;
                        return;
                    }
                }
            }
        }
    }
}
