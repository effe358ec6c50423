/*
 * When a user is logged in, marks a network change in MusicNetUpdateUtls and then asks it to apply
 * that change; with no logged-in user the broadcast is ignored.
 */
package com.lorvavik.jx.module.parent.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.module.parent.player.util.MusicNetUpdateUtls;

public class MusicNoneNetUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (OkayUser.getInstance().isLogin()) {
            MusicNetUpdateUtls.getInstance().setNetChangeStatus(true);
            MusicNetUpdateUtls.getInstance().updateMusicNetChange();
        }

    }
}
