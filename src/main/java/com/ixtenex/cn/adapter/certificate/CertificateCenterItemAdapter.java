/*
 * Binds certificate-center menu entries into cells built on CertificateCenterListVH, with a richer
 * status than the choose adapter. The status is worked out in order: certified or pending, then
 * the white-placeholder reset, then an expired override. Every cell stays tappable, and taps go to
 * the listener set through setItemClickListener with the bound position.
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

public class CertificateCenterItemAdapter extends RecyclerView.Adapter {

    ArrayList<CertificateCenterMenuItemInfo> items;
    Context context;
    ItemClickListener listener;

    public CertificateCenterItemAdapter(Context ctx, ArrayList<CertificateCenterMenuItemInfo> list) {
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
        int resid = item.getResId();
        boolean iscertificated = item.isCertificated();
        boolean isPreStepVerified = item.isPreStepVerified();
        boolean verifyExpired = item.isExpired();

        // Resets visibility for recycled holders before the branches below may hide it.
        holder.subContentView.setVisibility(View.VISIBLE);
        if(iscertificated){
            holder.statusIconView.setVisibility(View.VISIBLE);
            holder.subContentView.setText("已认证");
            holder.subContentView.setTextColor(context.getResources().getColor(R.color.commonTextGreen));
        }else{
            holder.statusIconView.setVisibility(View.GONE);
            // If an entry is neither certified nor past its previous step, it shows no status text
            // at all, so a user sees no label until that earlier step is verified.
            if(isPreStepVerified){
                holder.subContentView.setVisibility(View.VISIBLE);
                holder.subContentView.setText("待完善");
                holder.subContentView.setTextColor(context.getResources().getColor(R.color.commonTextBlue));
            }else{
                holder.subContentView.setVisibility(View.GONE);
            }
        }
        // a white background marks a placeholder cell without status
        if(resid == R.color.white){
            holder.statusIconView.setVisibility(View.GONE);
            holder.subContentView.setVisibility(View.GONE);
        }
        holder.iconView.setBackgroundDrawable(context.getResources().getDrawable(resid));
        String title = item.getTitle();
        holder.contentView.setText(title);
        // Runs last, so it overrides every earlier state, including the certified state and the
        // white placeholder. Example: certified=true, expired=true, preStepVerified=true ends with
        // the icon hidden and "已过期" shown in colorPrimary. If expired=true but
        // preStepVerified=false, the earlier result stands.
        if(verifyExpired && isPreStepVerified){
            holder.statusIconView.setVisibility(View.GONE);
            holder.subContentView.setVisibility(View.VISIBLE);
            holder.subContentView.setText("已过期");
            holder.subContentView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // The click listener is registered for every entry, certified ones included, and clickable
        // is never turned off here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    public void setItemClickListener(ItemClickListener l){
        listener = l;
    }
}
