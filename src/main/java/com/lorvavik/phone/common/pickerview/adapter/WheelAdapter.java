/*
 * Contract for wheel item sources: item count, lookup by index and reverse lookup by item.
 */
package com.lorvavik.phone.common.pickerview.adapter;

public interface WheelAdapter<T> {
    T getItem(int index);

    int getItemsCount();

    int indexOf(T item);
}
