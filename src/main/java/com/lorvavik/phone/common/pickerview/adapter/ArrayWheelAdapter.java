/*
 * Adapts a List to the WheelAdapter interface, returning fallback values for a null list instead
 * of throwing.
 */
package com.lorvavik.phone.common.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    private int length;
    private List<T> items;
    public static final int DEFAULT_LENGTH = 4;

    public ArrayWheelAdapter(List<T> items) {
        this(items, 4);
    }

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public Object getItem(int index) {
        if (this.items == null) {
            return "";
        } else {
            // An index outside 0 to size minus one, such as -1 or size, yields an empty string
            // instead of an exception.
            return index >= 0 && index < this.items.size() ? this.items.get(index) : "";
        }
    }

    @Override
    public int indexOf(Object o) {
        // A null list reports index 0, while a present list reports -1 for an absent item.
        return this.items == null ? 0 : this.items.indexOf(o);
    }

    @Override
    public int getItemsCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
