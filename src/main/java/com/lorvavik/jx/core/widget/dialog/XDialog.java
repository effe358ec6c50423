/*
 * A Dialog subclass with two factories. One builds a cancellable dialog whose listed child views
 * forward clicks to a single settable listener. The other builds a dialog that touches outside it
 * cannot cancel, used here for the loaders. It also offers delayed self-dismissal through a
 * Handler message, with an optional callback run after dismiss().
 */
package com.lorvavik.jx.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvavik.jx.core.R;

public class XDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener clickListener = null;

    public XDialog(Context context, int theme) {
        super(context, theme);
        clickListener = null;
    }

    public final void setOnclickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public final void onClick(View v) {
        // buildPhotoDialog installs the dialog itself as the click listener, so clicks on the
        // wired views land here. They are dropped while no listener is set.
        if(clickListener != null){
            clickListener.onClick(v);
        }
        return;
    }

    /**
     * 定时任务，到达关闭时间后dismiss this
     * @param callBack
     */
    public void timerDismiss(final long timeSchedule,TimerDismissCallBack callBack){
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 0:
                        dismiss();
                        if(callBack!=null){
                            callBack.onCallback();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Message 0 fires after timeSchedule milliseconds and runs dismiss(), then the callback;
        // other message codes are ignored.
        handler.sendEmptyMessageDelayed(0, timeSchedule);
    }

    /**
     * The defaults are 1500 ms without a callback and 3000 ms when a callback is given.
     */
    public void timerDismiss(){
        timerDismiss(1500,null);
    }

    public void timerDismiss(TimerDismissCallBack callBack){
        timerDismiss(3000,callBack);
    }


    /**
     * 拍照的dialog
     * @param context
     * @param layout
     * @param ids
     * @return
     */
    public static XDialog buildPhotoDialog(Context context, int layout,
                                              int[] ids){
        XDialog dlg = new XDialog(context, R.style.Dialog_Loading);
        dlg.setContentView(layout);
        if(ids != null){
            for(int id : ids){
                // Ids not found in the layout are skipped, and a null array wires nothing.
                View w = dlg.findViewById(id);
                if(w != null){
                    w.setOnClickListener(dlg);
                }
            }
        }
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        return dlg;
    }

    public interface TimerDismissCallBack{
        void onCallback();
    }

    public static XDialog buildSucDialog(Context context, int layout){
        XDialog dlg = new XDialog(context,R.style.CustomGeneralDialog);
        dlg.setContentView(layout);

//		点击Dialog外部区域是否可以取消Dialog，默认可以
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

}
