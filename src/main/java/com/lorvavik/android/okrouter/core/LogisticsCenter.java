package com.lorvavik.android.okrouter.core;

import android.content.Context;
import android.util.Log;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.model.RouterMeta;
import com.lorvavik.android.okrouter.compiler.utils.Consts;
import com.lorvavik.android.okrouter.exception.HandlerException;
import com.lorvavik.android.okrouter.exception.NoRouteFoundException;
import com.lorvavik.android.okrouter.template.IRouterGroup;
import com.lorvavik.android.okrouter.template.IRouterRoot;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * 路由表的装载与查找: 启动时读入各模块生成的 Root 表(组名 -> 组类), 首次用到某组时再装入该组的路由
 */
public class LogisticsCenter {

    private static final String ROOT_PREFIX = Consts.PACKAGE_OF_GENERATE_FILE + "." + Consts.NAME_OF_ROOT + Consts.SEPARATOR;

    public static synchronized void init(Context context) {
        for (String className : findRootClasses(context)) {
            try {
                ((IRouterRoot) Class.forName(className).getConstructor().newInstance()).loadInto(Warehouse.groupsIndex);
            } catch (Throwable e) {
                Log.e(Consts.PROJECT, "load root " + className + " failed: " + e);
            }
        }
        Log.d(Consts.PROJECT, "groups loaded: " + Warehouse.groupsIndex.keySet());
    }

    /**
     * 按路径补全目标类与类型; 路径不在任何已知组内时抛 NoRouteFoundException
     */
    public static synchronized void completion(Postcard postcard) {
        if (postcard == null) {
            throw new NoRouteFoundException(Consts.TAG + "No postcard!");
        }
        RouterMeta meta = Warehouse.routes.get(postcard.getPath());
        if (meta == null) {
            Class<? extends IRouterGroup> groupMeta = Warehouse.groupsIndex.get(postcard.getGroup());
            if (groupMeta == null) {
                throw new NoRouteFoundException(Consts.TAG + "There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
            }
            try {
                groupMeta.getConstructor().newInstance().loadInto(Warehouse.routes);
            } catch (Exception e) {
                throw new HandlerException(Consts.TAG + "Fatal exception when loading group meta. [" + e.getMessage() + "]");
            }
            Warehouse.groupsIndex.remove(postcard.getGroup());
            meta = Warehouse.routes.get(postcard.getPath());
            if (meta == null) {
                throw new NoRouteFoundException(Consts.TAG + "There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
            }
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
    }

    /**
     * 生成的 Root 类都在 routers 包里, 名字以 OkRouter$$Root$$ 开头: 在 dex(设备)或类路径(JVM)中找出它们
     */
    private static Set<String> findRootClasses(Context context) {
        Set<String> names = new TreeSet<>();
        String packagePath = Consts.PACKAGE_OF_GENERATE_FILE.replace('.', '/');
        try {
            Enumeration<URL> urls = LogisticsCenter.class.getClassLoader().getResources(packagePath);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).list();
                    if (files != null) {
                        for (String file : files) {
                            addIfRoot(names, Consts.PACKAGE_OF_GENERATE_FILE + "." + file);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        addIfRoot(names, entries.nextElement().getName().replace('/', '.'));
                    }
                }
            }
        } catch (Exception e) {
            Log.w(Consts.PROJECT, "scan class path failed: " + e);
        }
        if (names.isEmpty() && context != null) {
            DexFile dex = null;
            try {
                dex = new DexFile(context.getPackageCodePath());
                Enumeration<String> entries = dex.entries();
                while (entries.hasMoreElements()) {
                    addIfRoot(names, entries.nextElement() + ".class");
                }
            } catch (Throwable e) {
                Log.w(Consts.PROJECT, "scan dex failed: " + e);
            } finally {
                if (dex != null) {
                    try {
                        dex.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return names;
    }

    private static void addIfRoot(Set<String> names, String fileName) {
        if (fileName.startsWith(ROOT_PREFIX) && fileName.endsWith(".class")) {
            names.add(fileName.substring(0, fileName.length() - ".class".length()));
        }
    }
}
