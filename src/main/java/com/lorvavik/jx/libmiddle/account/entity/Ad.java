/*
 * Plain serializable record of one advert, with public fields that hold the parsed values as they
 * are.
 */
package com.lorvavik.jx.libmiddle.account.entity;

import java.io.Serializable;

/**
 * One advert of the ad list: the page it belongs to (page_sign), where it shows (position_type 1 centre dialog,
 * 2 corner view), whether it shows again once closed (close_continue_visible 0 no, 1 yes), its picture and link.
 * isOnclickClose is kept on the stored copy once the user closed or clicked it.
 */
public class Ad implements Serializable {

    public int id;
    public String page_sign;
    public int position_type;
    public int close_continue_visible;
    public String pic_url;
    public String location_url;
    /**
     * False by default for an ad that was just parsed.
     */
    public boolean isOnclickClose;
}
