/*
 * Holds the views of one certificate-center cell, looked up once when the holder is created. Both
 * certificate adapters can then rebind recycled cells without searching the layout again.
 */
package com.ixtenex.cn.adapter.certificate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenex.cn.R;

public class CertificateCenterListVH extends RecyclerView.ViewHolder {

    public TextView iconView;
    public TextView contentView;
    public TextView statusIconView;
    public TextView subContentView;
    public RelativeLayout wrapperView;

    public CertificateCenterListVH(View itemView) {
        super(itemView);
        // Each cast expects that id in the inflated layout to be that widget type. A different
        // type throws ClassCastException when the holder is created.
        iconView = (TextView) itemView.findViewById(R.id.tv_blow_icon_icon);
        contentView = (TextView) itemView.findViewById(R.id.tv_blow_icon_content);
        statusIconView = (TextView) itemView.findViewById(R.id.tv_blow_icon_content_status_icon);
        subContentView = (TextView) itemView.findViewById(R.id.tv_blow_icon_sub_content);
        wrapperView = (RelativeLayout) itemView.findViewById(R.id.tv_blow_icon_wrapper);

    }
}
