/*
 * Declares the single call that yields the locally stored discover items.
 */
package com.lorvavik.jx.module.parent.discover.model;

import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;

import java.util.List;

public interface IDiscoverModel {

    List<DiscoversBean> getLocalData();

}
