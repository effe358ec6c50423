// Stand-in for the Xiaomi MIMC SDK: told when the user's online status changes.
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public interface MIMCOnlineStatusListener {
    void statusChange(MIMCConstant.OnlineStatus status, String errType, String errReason, String errDescription);
}
