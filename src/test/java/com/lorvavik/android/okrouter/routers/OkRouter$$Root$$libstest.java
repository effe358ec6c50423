/*
 * Maps the group name libstest to its group table class; that name is the first segment of the
 * group's path /libstest/target.
 */
package com.lorvavik.android.okrouter.routers;

import com.lorvavik.android.okrouter.template.IRouterGroup;
import com.lorvavik.android.okrouter.template.IRouterRoot;

import java.util.Map;

/**
 * A route table in the generated form, found on the class path by OkRouter.init.
 */
public class OkRouter$$Root$$libstest implements IRouterRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouterGroup>> routers) {
    routers.put("libstest", OkRouter$$Group$$libstest.class);
  }
}
