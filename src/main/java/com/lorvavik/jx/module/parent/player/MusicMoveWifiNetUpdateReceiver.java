/*
 * Broadcast receiver tied to one tab activity that forwards two actions to it: the no-network
 * action calls netUpdate and the move-data-service action calls moveWifinetUpdate.
 * musicRegisterReceiver builds the filter, registers a new receiver on the activity and returns
 * it. That same instance must be kept and passed to musicUnregisterReceiver, since unregistering
 * needs the object that was registered.
 */
package com.lorvavik.jx.module.parent.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvavik.jx.module.parent.common.base.OkayAudioBaseTabActivity;

import java.lang.ref.WeakReference;

/**
 * describe：音聊监听网络变化的广播
 */

public class MusicMoveWifiNetUpdateReceiver extends BroadcastReceiver {

    public static final String MUSIC_NONE_NET_UPDATE = "com.lorvavik.jx.common.widget.player.nonet";
    public static final String MOVE_DATA_SERVICE = "com.lorvavik.jx.common.widget.player.move_data_service";
    /**
     * Held weakly so this receiver does not on its own keep the activity reachable.
     */
    private final WeakReference<OkayAudioBaseTabActivity> mReference;

    public MusicMoveWifiNetUpdateReceiver(OkayAudioBaseTabActivity activity) {
        mReference = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        OkayAudioBaseTabActivity tabActivity = mReference.get();
        if (action.equals(MUSIC_NONE_NET_UPDATE)) {
            tabActivity.netUpdate();


        } else if (action.equals(MOVE_DATA_SERVICE)) { //在其他网络状态切换为wifi是，更新定位进度
            tabActivity.moveWifinetUpdate();
        }
    }


    /**
     * 注册广播
     */
    public static MusicMoveWifiNetUpdateReceiver musicRegisterReceiver(OkayAudioBaseTabActivity activity) {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(MUSIC_NONE_NET_UPDATE);
        iFilter.addAction(MOVE_DATA_SERVICE);
        MusicMoveWifiNetUpdateReceiver movedataWifiNetUpdateReceiver = new MusicMoveWifiNetUpdateReceiver(activity);
        // The filter is copied into a new IntentFilter before registering; the copy holds the same
        // two actions.
        activity.registerReceiver(movedataWifiNetUpdateReceiver, new IntentFilter(iFilter));
        return movedataWifiNetUpdateReceiver;
    }

    public static void musicUnregisterReceiver(OkayAudioBaseTabActivity activity, MusicMoveWifiNetUpdateReceiver moveDataWifiNetUpdateReceiver) {
        activity.unregisterReceiver(moveDataWifiNetUpdateReceiver);
    }
}
