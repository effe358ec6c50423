/*
 * Contract for a dialog that can be shown, hidden and asked whether it is showing.
 */
package com.lorvavik.phone.common.share.joinclass.listener;

public interface IBaseDialog {
    void showDialog();

    void hideDialog();

    boolean isDialogShowing();
}
