/*
 * Two device categories the picker tells apart: phone and tablet.
 */
package com.lorvavik.photopicker.config;

public enum  PickerCate {
    MOBILE,
    PAD
}
