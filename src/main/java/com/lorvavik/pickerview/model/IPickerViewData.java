package com.lorvavik.pickerview.model;

/**
 * 只有继承该接口且实现了 {@link #getPickerViewText()}才能进行展示
 */
public interface IPickerViewData {
    /**
     * 要显示的文字（自定义）
     */
    String getPickerViewText();
}
