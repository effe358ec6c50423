package com.lorvavik.jx.libmiddle.common.widget.MyScorllView;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 描述：图片加载器
 * 图片加载的时机，创建view的时机通过接口暴露给使用者
 * 使用方如果想用自己熟悉的图片加载框架，可以扩展该接口
 * 自定义的ImageLoader需要继承该接口，实现displayImage和createImageView方法
 *
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    /**
     * 显示图片
     *
     * @param context   上下文
     * @param path      图片路径
     * @param imageView 要显示的iamgeView
     */
    void displayImage(Context context, Object path, T imageView);

    /**
     * 创建显示载体，这里只能是view，因为要addView到itemview中
     *
     * @param context 上下文
     * @return 载体view
     */
    T createImageView(Context context);
}
