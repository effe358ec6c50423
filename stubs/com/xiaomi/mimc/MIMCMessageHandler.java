// Stand-in for the Xiaomi MIMC SDK: told of messages, acks and send timeouts.
package com.xiaomi.mimc;

import java.util.List;

public interface MIMCMessageHandler {
    void handleMessage(List<MIMCMessage> packets);

    void handleGroupMessage(List<MIMCGroupMessage> packets);

    void handleUnlimitedGroupMessage(List<MIMCGroupMessage> packets);

    void handleServerAck(MIMCServerAck serverAck);

    void handleSendMessageTimeout(MIMCMessage message);

    void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

    void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage groupMessage);
}
