/*
 * Tracks objects under their class's canonical name without keeping them alive, so callers can
 * fetch the still-reachable instances of a class. Entries live in a synchronized weak-keyed map
 * and vanish once the garbage collector reclaims the key or remove is called.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ObjectWeakBox {
    private ObjectWeakBox() {

    }

    public static ObjectWeakBox getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        public static final ObjectWeakBox instance = new ObjectWeakBox();
    }

    /**
     * Keys are matched with equals and hashCode, so two equal objects share a single entry.
     */
    private final Map<Object, String> data = Collections.synchronizedMap(new WeakHashMap<>());

    public String getClassClassName(Class clazz) {
        return clazz.getCanonicalName();
    }

    public String getObjectClassName(Object object) {
        return getClassClassName(object.getClass());
    }

    public void put(Object object) {
        data.put(object, getObjectClassName(object));
    }

    /**
     * Compares exact canonical names, so subclass instances are not included; returns null, not an
     * empty list, when the map is empty or nothing matches.
     */
    public List<Object> get(Class clazz) {
        if (data.isEmpty()) {
            return null;
        }

        final String className = getClassClassName(clazz);

        List<Object> objects = new LinkedList<>();
        Set<Map.Entry<Object, String>> entries = data.entrySet();
        for (Map.Entry<Object, String> entry : entries) {
            if (className.equals(entry.getValue())) {
                Object object = entry.getKey();
                if (object != null) {
                    objects.add(object);
                }
            }
        }
        if (!objects.isEmpty()) {
            return objects;
        }
        return null;
    }

    public void remove(Object object) {
        data.remove(object);
    }
}
