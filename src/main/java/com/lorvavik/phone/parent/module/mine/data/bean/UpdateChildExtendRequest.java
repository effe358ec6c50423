/*
 * Plain request holder of twelve public String fields, ids and codes included, with no logic.
 * @Keep stops shrinkers from dropping or renaming any field.
 */
package com.lorvavik.phone.parent.module.mine.data.bean;

import androidx.annotation.Keep;

@Keep
public class UpdateChildExtendRequest {

    public String stuHeadImage;
    public String stuSex;
    public String stuClassType;
    public String stuRelative;
    public String stuStageId;
    public String stage;
    public String stuGradId;
    public String grade;
    public String orgId;
    public String regionCode;
    public String orgType;
    public String stuName;

}
