/*
 * Builds the discover list from two local sources: topics read through OkayDiscoverDao and a
 * banner list stored as JSON in the discover cache. When both exist, the first DiscoversBean
 * carries the first topic together with all banners and has okItem false. Every later topic gets
 * its own bean with okItem true. The result lives in the mDatas field, which is cleared and
 * refilled on each call, so callers share one list instance.
 */
package com.lorvavik.jx.module.parent.discover.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lorvavik.jx.libmiddle.base.OkayCacheManager;
import com.lorvavik.jx.libmiddle.common.cache.ACache;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.module.parent.common.dao.OkayDiscoverDao;
import com.lorvavik.jx.module.parent.discover.model.entity.Banner;
import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;
import com.lorvavik.jx.module.parent.discover.model.entity.Topic;

import java.util.ArrayList;
import java.util.List;

public class DiscoverModel extends BaseMvpModel implements IDiscoverModel {

    public static final String TAG = "DiscoverModel";
    private List<DiscoversBean> mDatas = new ArrayList<>();


    private ACache discoverCache;

    @Override
    public List<DiscoversBean> getLocalData() {
        discoverCache = OkayCacheManager.getDiscoverCache();

        // Clears before rebuilding; any list handed out by an earlier call is the same object and
        // empties with it.
        mDatas.clear();

        List<Topic> discoverList = new OkayDiscoverDao().queryAll();
        String json = discoverCache.getAsString("discover_vp_data");

        List<Banner> vpList = JSON.parseObject(json, new TypeReference<List<Banner>>() {
        });

        // With a null topic list nothing is added, even when banners exist, and an empty list is
        // returned.
        if (discoverList != null) {
            int size = discoverList.size();

            if (size > 0) {
                // Example: 3 topics and 2 banners give 3 beans: topic 0 plus both banners (okItem
                // false), then topic 1 and topic 2 (okItem true).
                if (vpList != null && vpList.size() > 0) {
                    DiscoversBean itemBean = new DiscoversBean();

                    itemBean.setTopic(discoverList.get(0));
                    itemBean.setVpList(vpList);
                    itemBean.setOkItem(false);

                    mDatas.add(itemBean);

                    for (int i = 1; i < size; i++) {
                        DiscoversBean item = new DiscoversBean();
                        item.setTopic(discoverList.get(i));
                        item.setOkItem(true);
                        mDatas.add(item);
                    }
                } else {
                    // With no usable banners, each topic becomes a plain okItem true bean, so 3
                    // topics give 3 beans.
                    for (int i = 0; i < size; i++) {
                        DiscoversBean item = new DiscoversBean();
                        item.setTopic(discoverList.get(i));
                        item.setOkItem(true);
                        mDatas.add(item);
                    }
                }
            } else if (vpList != null && vpList.size() > 0) {
                DiscoversBean item = new DiscoversBean();
                item.setVpList(vpList);
                item.setOkItem(false);
                mDatas.add(item);
            }
        }

        return mDatas;
    }



    /**
     * Rebuilds mDatas for a new topic list while keeping the banners of the current first bean.
     * mDatas must hold at least one bean and discoverList must not be null, or the get and size
     * calls throw.
     */
    private void haveOldData(List<Topic> discoverList) {
        int size = discoverList.size();
        List<Banner> vpList = mDatas.get(0).getVpList();

        mDatas.clear();

        // With no banners on the old first bean, every topic becomes an okItem true bean.
        if (vpList == null) {
            for (Topic discoverTable : discoverList) {
                DiscoversBean data = new DiscoversBean();
                data.setOkItem(true);
                data.setTopic(discoverTable);
                mDatas.add(data);
            }
        } else if (size > 0) {
            if (vpList.size() > 0) {
                DiscoversBean itemBean = new DiscoversBean();

                itemBean.setTopic(discoverList.get(0));
                itemBean.setVpList(vpList);
                itemBean.setOkItem(false);

                mDatas.add(itemBean);

                for (int i = 1; i < size; i++) {
                    DiscoversBean item = new DiscoversBean();
                    item.setTopic(discoverList.get(i));
                    item.setOkItem(true);
                    mDatas.add(item);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    DiscoversBean item = new DiscoversBean();
                    item.setTopic(discoverList.get(i));
                    item.setOkItem(true);
                    mDatas.add(item);
                }
            }
        }
    }

}
