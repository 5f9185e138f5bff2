/*
 * Binds a list of certificate-center menu entries into icon-and-title cells that are built on
 * CertificateCenterListVH. Each cell shows either a green certified label with the status icon, or
 * a blue pending label. Taps are reported by position to the listener set through
 * setItemClickListener, and only entries that are not yet certified respond to taps.
 */
package com.ixtenex.cn.adapter.certificate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenex.cn.R;
import com.ixtenex.cn.bean.certificate.CertificateCenterMenuItemInfo;
import com.ixtenex.cn.callback.ItemClickListener;

import java.util.ArrayList;

public class CertificateCenterChooseItemAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored as given, so changes the caller makes to it are seen on the next
     * bind.
     */
    ArrayList<CertificateCenterMenuItemInfo> items;
    Context context;
    /**
     * Must be set through setItemClickListener before any tappable cell is tapped, because onClick
     * calls it without a check.
     */
    ItemClickListener listener;

    public CertificateCenterChooseItemAdapter(Context ctx, ArrayList<CertificateCenterMenuItemInfo> list) {
        items = list;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CertificateCenterListVH)holder, position);
    }

    public CertificateCenterListVH createItemHolder(ViewGroup parent ,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.widget_tv_blow_icon, null);
        CertificateCenterListVH vh = new CertificateCenterListVH(view);
        return vh;
    }

    public void bindItem(CertificateCenterListVH holder, final int position){
        final CertificateCenterMenuItemInfo item = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the cell was bound, not the holder's current
                // adapter position.
                listener.onItemClick(view, position);
            }
        });
        int resid = item.getResId();
        boolean iscertificated = item.isCertificated();
        // This must run after setOnClickListener, which makes the view clickable again. It leaves
        // certified cells ignoring taps.
        holder.itemView.setClickable(!iscertificated);
        // Recycled holders may still have this view hidden from a previous white placeholder cell,
        // so every bind shows it again first.
        holder.subContentView.setVisibility(View.VISIBLE);
        if(iscertificated){
            holder.statusIconView.setVisibility(View.VISIBLE);
            holder.subContentView.setText("已认证");
            holder.subContentView.setTextColor(context.getResources().getColor(R.color.commonTextGreen));
        }else{
            holder.statusIconView.setVisibility(View.GONE);
            holder.subContentView.setText("待完善");
            holder.subContentView.setTextColor(context.getResources().getColor(R.color.commonTextBlue));
        }
        // a white background marks a placeholder cell without status
        if(resid == R.color.white){
            holder.statusIconView.setVisibility(View.GONE);
            holder.subContentView.setVisibility(View.GONE);
        }
        // A resource id such as R.color.white is accepted here too, because getDrawable turns a
        // color resource into a flat color drawable.
        holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(resid));
        String title = item.getTitle();
        holder.contentView.setText(title);
    }

    public void setItemClickListener(ItemClickListener l){
        listener = l;
    }
}
