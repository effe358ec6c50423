/*
 * Contract of nine getters, eight returning strings and one an int role, through which an
 * implementer hands over its log-point details.
 */
package com.lorvavik.jx.core.logprint;

public interface GetActivityInterface {

    public String getUid();
    public String getActivityUrl();
    public String getTag();
    public String getSource();
    public int getRole();
    public String getMoudle();
    public String getDesc();
    public String getPrintName();
    public String getPrintType();
}
