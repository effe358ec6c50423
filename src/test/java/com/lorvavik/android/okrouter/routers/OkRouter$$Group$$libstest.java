/*
 * Registers one activity route. The map key and the RouterMeta path are the same string, and its
 * group libstest matches both the path's first segment and the root table's key.
 */
package com.lorvavik.android.okrouter.routers;

import com.lorvavik.android.okrouter.annotation.enums.RouterType;
import com.lorvavik.android.okrouter.annotation.model.RouterMeta;
import com.lorvavik.android.okrouter.api.OkRouterTest;
import com.lorvavik.android.okrouter.template.IRouterGroup;

import java.util.Map;

public class OkRouter$$Group$$libstest implements IRouterGroup {
  @Override
  public void loadInto(Map<String, RouterMeta> routers) {
    routers.put("/libstest/target", RouterMeta.build(RouterType.ACTIVITY, OkRouterTest.TargetActivity.class, "/libstest/target", "libstest"));
  }
}
