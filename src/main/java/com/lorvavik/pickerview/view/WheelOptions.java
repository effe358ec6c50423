/*
 * Keeps three WheelViews in step with nested lists, so each lower wheel shows the children of the
 * entries chosen above it. Selecting in the first wheel refills the second and third at their
 * first entries, and selecting in the second refills the third. setCurrentItems sets all three
 * from the top down, because each lower adapter depends on the clamped choice above it.
 */
package com.lorvavik.pickerview.view;

import android.view.View;

import com.lorvavik.pickerview.adapter.ArrayWheelAdapter;
import com.lorvavik.pickerview.lib.WheelView;

import java.util.List;

/**
 * Up to three linked wheels: the second shows the children of the first's item, the third those
 * of the second's.
 */
public class WheelOptions<T> {

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;

    private List<T> items1;
    /**
     * items2.get(i) holds the children of items1 entry i, and items3.get(i).get(j) holds those of
     * items2.get(i) entry j.
     */
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public WheelOptions(WheelView wv1, WheelView wv2, WheelView wv3) {
        this.wv1 = wv1;
        this.wv2 = wv2;
        this.wv3 = wv3;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        // Only the first adapter is set here; setCurrentItems below fills the others.
        wv1.setAdapter(new ArrayWheelAdapter<>(items1));
        wv1.setCyclic(false);
        wv2.setCyclic(false);
        wv3.setCyclic(false);
        // A null level hides its wheel, and fillSecond or fillThird then leave that wheel
        // untouched.
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        wv1.setOnItemSelectedListener(index -> {
            fillSecond(index, 0);
            fillThird(index, 0, 0);
        });
        wv2.setOnItemSelectedListener(index -> fillThird(wv1.getCurrentItem(), index, 0));
        setCurrentItems(0, 0, 0);
    }

    /**
     * A null list or a missing index gives null, which ArrayWheelAdapter shows as an empty wheel.
     */
    private static <E> E at(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    private void fillSecond(int option1, int option2) {
        if (items2 == null) {
            return;
        }
        wv2.setAdapter(new ArrayWheelAdapter<>(at(items2, option1)));
        wv2.setCurrentItem(option2);
    }

    private void fillThird(int option1, int option2, int option3) {
        if (items3 == null) {
            return;
        }
        wv3.setAdapter(new ArrayWheelAdapter<>(at(at(items3, option1), option2)));
        wv3.setCurrentItem(option3);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        // Order matters: setAdapter resets a wheel to item 0, so each lower wheel is refilled
        // before its position is set, and it reads the clamped value of the wheel above.
        wv1.setCurrentItem(option1);
        fillSecond(wv1.getCurrentItem(), option2);
        fillThird(wv1.getCurrentItem(), wv2.getCurrentItem(), option3);
    }

    /** The selected position of each wheel; 0 for a wheel that is not shown. */
    public int[] getCurrentItems() {
        return new int[]{wv1.getCurrentItem(), items2 == null ? 0 : wv2.getCurrentItem(),
                items3 == null ? 0 : wv3.getCurrentItem()};
    }

    public void setTextContentSize(float size) {
        wv1.setTextSize(size);
        wv2.setTextSize(size);
        wv3.setTextSize(size);
    }

    public void setTextColorOut(int color) {
        wv1.setTextColorOut(color);
        wv2.setTextColorOut(color);
        wv3.setTextColorOut(color);
    }

    public void setTextColorCenter(int color) {
        wv1.setTextColorCenter(color);
        wv2.setTextColorCenter(color);
        wv3.setTextColorCenter(color);
    }

    public void setDividerColor(int color) {
        wv1.setDividerColor(color);
        wv2.setDividerColor(color);
        wv3.setDividerColor(color);
    }
}
