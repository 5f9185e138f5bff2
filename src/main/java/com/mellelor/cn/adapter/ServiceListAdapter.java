/*
 * Shows a list of SupportServiceItemInfo entries as CommonMenu rows, each given the entry's title
 * and icon resource. RecyclerView's create and bind callbacks delegate to createHolder and
 * bindHolder. A row click passes the menu view and the row's position to the listener given
 * through setOnItemClickListener, which has to be set before any row is clicked.
 */
package com.mellelor.cn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellelor.cn.R;
import com.mellelor.cn.base.BaseActivity;
import com.mellelor.cn.bean.common.SupportServiceItemInfo;
import com.mellelor.cn.listener.ItemClickListener;
import com.mellelor.cn.weidgt.CommonMenu;

import java.util.List;

/**
 * <p>Description:售后服务适配器</p>
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.Holder> {

    private BaseActivity activity;
    /**
     * Kept by reference and read on every bind; getItemCount returns its size.
     */
    private List<SupportServiceItemInfo> items;

    /**
     * Null until setOnItemClickListener is called; onClick uses it without checking.
     */
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public ServiceListAdapter(BaseActivity activity, List<SupportServiceItemInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public CommonMenu menu;

        public Holder(View itemView) {
            super(itemView);
            menu = itemView.findViewById(R.id.item_support_service_menu);
        }
    }

    public Holder createHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_support_sercice_list,parent,false);

        return new Holder(view);
    }

    public void bindHolder(final Holder holder, final int position){

        SupportServiceItemInfo item = items.get(position);

        holder.menu.setText(item.getTitle());
        holder.menu.setIcon(item.getResId());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the menu view and the position captured when this row was bound.
                itemClickListener.onItemClick(holder.menu,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
