/*
 * Shows province names as text rows in a RecyclerView and reports a tap on a name to an
 * ItemClickListener with the row position. Unlike the activity and list, the listener is not a
 * constructor argument. It is supplied afterwards through setListener, which must happen before
 * any row is tapped because the click handler calls it directly.
 */
package com.ixtenex.cn.adapter.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.callback.ItemClickListener;

import java.util.List;

public class ProvinceListAdapter extends RecyclerView.Adapter<ProvinceListAdapter.ProvinceListVH> {
    private BaseActivity activity;
    private List<String> provinces;
    /**
     * Read only when a row is clicked, not when it is bound, so it can be assigned after the
     * adapter is attached to its RecyclerView.
     */
    ItemClickListener listener;

    public ProvinceListAdapter(BaseActivity activity,List<String> provinces){
        this.activity=activity;
        this.provinces=provinces;
    }
    @Override
    public ProvinceListVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ProvinceListVH holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    public ProvinceListVH createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_province,parent,false);
        ProvinceListVH holder = new ProvinceListVH(rootView);
        return holder;
    }

    /**
     * The click handler is attached to the TextView itself rather than to the row's root view.
     */
    public void bindHolder(final ProvinceListVH holder, final int position) {
        if(provinces!=null){
            holder.provinceText.setText(provinces.get(position));
            holder.provinceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
        }
    }
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
    public class ProvinceListVH extends RecyclerView.ViewHolder{
        public TextView provinceText;
        public ProvinceListVH(View v) {
            super(v);
            provinceText=(TextView)v.findViewById(R.id.item_province_tv);
        }
    }
}
