/*
 * Footer row built in code rather than from XML: it sizes itself as a full-width, content-high
 * RecyclerView item and fills itself from the layout resource it is given.
 */
package com.ixtenex.cn.widget.recyclerview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 列表底部"加载中"视图，内容取自 layoutResId
 */
public class LoadingFooter extends FrameLayout {

    public LoadingFooter(Context context, int layoutResId) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a non-null root this inflate call attaches the inflated content, so the layout's
        // views become children of this frame.
        LayoutInflater.from(context).inflate(layoutResId, this);
    }
}
