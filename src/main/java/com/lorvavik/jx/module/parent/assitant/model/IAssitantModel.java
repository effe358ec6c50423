/*
 * Operations the assistant model offers. They cover reading and saving local messages, merging a
 * server reply into the list, preparing the paging cursor for a refresh or a load-more, loading
 * cached rows at start and clearing the local table.
 */
package com.lorvavik.jx.module.parent.assitant.model;

import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse.DataEntity.MessagesEntity;

import java.util.List;

public interface IAssitantModel {

    List<OkayMessageResponse.DataEntity.MessagesEntity> getLocalDataFromDao();

    void saveMessages(List<MessagesEntity> messages);

    void updateData(List<MessagesEntity> messages);

    public void prepareFromNet();

    public void prepareLoadmore();

    public void initData();

    public void clearSqldata();
}
