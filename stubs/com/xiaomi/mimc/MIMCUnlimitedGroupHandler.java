// Stand-in for the Xiaomi MIMC SDK: told of the results of unlimited-group requests.
package com.xiaomi.mimc;

public interface MIMCUnlimitedGroupHandler {
    void handleCreateUnlimitedGroup(long topicId, String topicName, int code, String errMsg, Object obj);

    void handleJoinUnlimitedGroup(long topicId, int code, String errMsg, Object obj);

    void handleQuitUnlimitedGroup(long topicId, int code, String errMsg, Object obj);

    void handleDismissUnlimitedGroup(long topicId);

    void handleDismissUnlimitedGroup(long topicId, int code, String errMsg, Object obj);
}
