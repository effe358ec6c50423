/*
 * Exposes a list to a wheel as items counted, fetched by index and found by equality, with a null
 * list acting as an empty one.
 */
package com.lorvavik.pickerview.adapter;

import java.util.List;

/**
 * Wheel adapter over a plain list.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        // An index outside the list, or a null list, yields null instead of an exception.
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
