package com.hyphenate.helpdesk.easeui.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * What the customer-service module asks of the app about the signed-in user.
 */
public interface IUserInfoHelper {
    String getUserId();

    String getRole();

    String getAvatarurl();

    String getNickName();

    String getPhone();

    String getEmuid();

    String getEmpwd();

    String getKeFuEmUid();

    void getUserFromNet(Function2<String, String, Unit> onSuccess, Function2<Integer, String, Unit> onFail);

    String getAssistantName(String emid);

    String getRemark(String emid);

    String getSkillGroupName();
}
