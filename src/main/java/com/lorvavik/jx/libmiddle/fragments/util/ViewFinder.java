/*
 * Searches the views below a given ViewGroup for those that pass a ViewFilter and returns up to
 * limit matches. The find* helpers wrap filterChildren with a class-name or tag filter, asking for
 * all matches or only the first. The root group itself is never tested.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 查找符合条件的view
 */
public class ViewFinder {

    public static interface ViewFilter{
        boolean doFilter(View view);
    }

    public static List<View> findChildByClass(ViewGroup activity, Class clz){
        return filterChildren(activity, new ViewFilter() {
            @Override
            public boolean doFilter(View view) {
                // Class names are compared exactly, so subclasses of clz don't match.
                return view.getClass().getName().equals(clz.getName());
            }
        }, Integer.MAX_VALUE);
    }

    public static List<View> findChildByTag(ViewGroup activity, @NonNull Object tag){
        return filterChildren(activity, new ViewFilter() {
            @Override
            public boolean doFilter(View view) {
                Object viewTag = view.getTag();
                // Calling equals on the given tag handles views with no tag, since equals with
                // null returns false.
                return tag.equals(viewTag);
            }
        }, Integer.MAX_VALUE);
    }

    public static List<View> findChildByTag(ViewGroup activity, final int keyID, @NonNull Object tag){
        return filterChildren(activity, new ViewFilter() {
            @Override
            public boolean doFilter(View view) {
                // Reads the keyed tag set through setTag with keyID, not the plain tag.
                Object viewTag = view.getTag(keyID);
                return tag.equals(viewTag);
            }
        }, Integer.MAX_VALUE);
    }

    public static View findSingleChildByClass(ViewGroup activity, Class clz){
        List<View> views = filterChildren(activity, new ViewFilter() {
            @Override
            public boolean doFilter(View view) {
                return view.getClass().getName().equals(clz.getName());
            }
        }, 1);
        // filterChildren never returns null here; an empty list means no match and gives null.
        return views == null || views.isEmpty() ? null : views.get(0);
    }

    public static View findSingleChildByTag(ViewGroup activity, Object tag){
        List<View> views = filterChildren(activity, new ViewFilter() {
            @Override
            public boolean doFilter(View view) {
                Object viewTag = view.getTag();
                return tag.equals(viewTag);
            }
        }, 1);
        return views == null || views.isEmpty() ? null : views.get(0);
    }

    /**
     * Child groups are pushed onto a stack and taken from its end, while leaf children are tested
     * at once in index order. For a root with children A(group), b, C(group), the order is b, then
     * C, then C's contents, then A.
     */
    public static List<View> filterChildren(ViewGroup parent, @NonNull ViewFilter filter, @IntRange(from = 1, to = Integer.MAX_VALUE) int limit){
        if(parent == null){
            // The null check comes before the limit check, so a null parent with limit 0 returns
            // an empty list instead of throwing.
            return new ArrayList<View>(0);
        }
        if(limit < 1){
            throw new IllegalStateException("limit must from 1 to Integer.MAX_VALUE");
        }

        List<View> resultList = new ArrayList<View>();
        LinkedList<ViewGroup> stack = new LinkedList<ViewGroup>();
        stack.add(parent);

        // 用栈按深度查找
        while(!stack.isEmpty()){
            // The limit is checked after every possible add, so the search stops as soon as enough
            // matches are found.
            if(resultList.size() >= limit){
                return resultList;
            }

            ViewGroup viewContainer = stack.removeLast();

            // Groups are tested when taken off the stack, not when pushed; the root is skipped.
            if(viewContainer != parent && filter.doFilter(viewContainer)){
                resultList.add(viewContainer);
            }

            if(resultList.size() >= limit){
                return resultList;
            }

            for(int i = 0, count = viewContainer.getChildCount(); i < count; i++){
                View view = viewContainer.getChildAt(i);

                if(view instanceof ViewGroup){
                    stack.add((ViewGroup)view);
                    continue;
                }

                if(resultList.size() >= limit){
                    return resultList;
                }
                if(filter.doFilter(view)){
                    resultList.add(view);

                    if(resultList.size() >= limit){
                        return resultList;
                    }
                }
            }
        }
        return resultList;
    }

}
