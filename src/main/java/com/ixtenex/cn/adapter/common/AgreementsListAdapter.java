/*
 * Displays a list of AgreementInfo entries as RecyclerView rows that each show the agreement's
 * name, and passes a tap on a row's content area to the supplied ItemClickListener along with the
 * row position. The RecyclerView callbacks delegate to createHolder and bindHolder. The list
 * passed to the constructor is held by reference, so changes to it appear only after the caller
 * notifies the adapter.
 */
package com.ixtenex.cn.adapter.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.AgreementInfo;
import com.ixtenex.cn.callback.ItemClickListener;

import java.util.ArrayList;

public class AgreementsListAdapter extends RecyclerView.Adapter<AgreementsListAdapter.Holder> {

    private ArrayList<AgreementInfo> agreements;
    private BaseActivity activity;
    ItemClickListener listener;

    public AgreementsListAdapter(BaseActivity activity, ArrayList<AgreementInfo> list, ItemClickListener listener){
        this.activity = activity;
        this.agreements  =list;
        this.listener = listener;
    }

    @Override
    public AgreementsListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(AgreementsListAdapter.Holder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        return agreements.size();
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView, not the inflater, adds the row
     * view to its parent.
     */
    public AgreementsListAdapter.Holder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_pop_agreements_list,parent,false);
        AgreementsListAdapter.Holder holder = new AgreementsListAdapter.Holder(rootView);
        return holder;
    }

    /**
     * The click listener is replaced on every bind, so a recycled holder reports the position of
     * the row it was last bound to. agreementInfo is not read by this method.
     */
    public void bindHolder(final AgreementsListAdapter.Holder holder, final int position){
        if(agreements != null){
            final AgreementInfo agreementInfo=agreements.get(position);
            holder.nameView.setText(agreements.get(position).getName());
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view,position);
                }
            });
        }
    }
    public class Holder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public RelativeLayout contentView;

        /**
         * The name view and the clickable container are looked up once per inflated row, so
         * binding does not search the view tree again.
         */
        public Holder(View v) {
            super(v);
            nameView=(TextView)v.findViewById(R.id.item_agreement_name);
            contentView=(RelativeLayout)v.findViewById(R.id.item_agreement_content);
        }
    }
}
