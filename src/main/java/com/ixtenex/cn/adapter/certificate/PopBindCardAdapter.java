/*
 * Fills a bank-picking list for BindCardStep1Activity, one row per bank with an icon and display
 * name. The row whose display name equals the activity's current selection gets a visible marker.
 * A row tap is reported by position to the listener set through setListener, and the activity
 * decides what selection follows.
 */
package com.ixtenex.cn.adapter.certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.BindCardStep1Activity;
import com.ixtenex.cn.bean.loan.BankInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.util.ImageLoader;

import java.util.List;

public class PopBindCardAdapter extends RecyclerView.Adapter{

    private List<BankInfo> bankList;
    /**
     * Used for inflation and image loading, and as the source of the currently selected bank name
     * checked on each bind.
     */
    private BindCardStep1Activity activity;
    /**
     * Must be set through setListener before a row is tapped, because onClick calls it without a
     * check.
     */
    ItemClickListener listener;

    public class Holder extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public TextView detailView;
        public TextView selectView;
        public RelativeLayout wrapperView;

        public Holder(View itemView) {
            super(itemView);
            iconView = (ImageView)itemView.findViewById(R.id.item_pop_bindingcards_icon);
            detailView = (TextView)itemView.findViewById(R.id.item_pop_bindingcards_detail);
            selectView = (TextView)itemView.findViewById(R.id.item_pop_bindingcards_select);
            wrapperView = (RelativeLayout)itemView.findViewById(R.id.item_pop_bindingcards_wrapper);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PopBindCardAdapter(BindCardStep1Activity activity, List<BankInfo> list) {
        this.activity = activity;
        bankList = list;
    }

    public Holder createHolder(ViewGroup parent, int viewType){
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_bindingcards, parent, false);
        Holder vh = new Holder(convertView);
        return vh;
    }

    public void bindItem(Holder vh, final int position){
        if(bankList != null){
            BankInfo cur = bankList.get(position);
            // Passes the bank's short name under the "bank_icon" key to ImageLoader, together with
            // R.mipmap.icon_default.
            ImageLoader.loadImage(activity, vh.iconView, "bank_icon", cur.getShortName(), R.mipmap.icon_default);
            String showName = cur.getShowName();
            vh.detailView.setText(showName);
            // Selection is matched by display name, so every row whose name equals the selection
            // is marked, duplicates included. INVISIBLE keeps the marker's space, so the rows line
            // up whether or not they are selected.
            if(showName.equals(activity.getSelectedBankName())){
                vh.selectView.setVisibility(View.VISIBLE);
            }else{
                vh.selectView.setVisibility(View.INVISIBLE);
            }
            // The listener covers the whole row view, not just the wrapper layout.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    public void setListener(ItemClickListener l){
        listener = l;
    }
}
