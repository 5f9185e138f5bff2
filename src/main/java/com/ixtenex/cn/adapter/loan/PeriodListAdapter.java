/*
 * Lists loan products as selectable term labels such as 3个月, reports taps through an
 * ItemClickListener, and can signal through a CompletionCallback when the last row is bound. The
 * unit is 天 when the product's interest calculation type is "daily" and 月 otherwise.
 * notifyItemClick lets callers invoke the same listener from code.
 */
package com.ixtenex.cn.adapter.loan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.bean.ProductInfo;
import com.ixtenex.cn.callback.CompletionCallback;
import com.ixtenex.cn.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PeriodListAdapter extends RecyclerView.Adapter<PeriodListAdapter.Holder> {

    /**
     * The initial empty list is replaced by the constructor argument, so the adapter uses the
     * caller's list by reference.
     */
    List<ProductInfo> products = new ArrayList<ProductInfo>();
    Context context;
    ItemClickListener listener;
    CompletionCallback lastItemListener;

    public PeriodListAdapter(Context context, List<ProductInfo> products, ItemClickListener listener){
        this.products = products;
        this.context =context;
        this.listener = listener;
    }
    @Override
    public PeriodListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(PeriodListAdapter.Holder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public PeriodListAdapter.Holder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_period_list,parent,false);
        PeriodListAdapter.Holder holder = new PeriodListAdapter.Holder(rootView);
        return holder;
    }

    public void bindHolder(final PeriodListAdapter.Holder holder, final int position){
        final TextView dateView = holder.dateView;
        ProductInfo productInfo =products.get(position);
        // equals is called on the literal, so a null calculation type falls to the month unit
        // rather than throwing; period 7 with "daily" reads 7个天.
        String unit="daily".equals(productInfo.getInterestCalculationType())?"天":"月";
        dateView.setText(productInfo.getPeriod()+"个"+unit);
        // This fires every time the last position is bound, not only once, because RecyclerView
        // can rebind that row after scrolling or a data change. With an empty list it never fires.
        if(position == products.size() - 1 && lastItemListener != null){
            lastItemListener.onCompleted();
        }
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the captured date TextView, which is the same object as the clicked view
                // here.
                listener.onItemClick(dateView, position);
            }
        });
    }

    /**
     * Calls the listener exactly as a tap would, using whatever view and position the caller
     * supplies.
     */
    public void notifyItemClick(TextView dateView,int pos){
        listener.onItemClick(dateView, pos);
    }

    public void setLastItemListener(CompletionCallback listener){
        this.lastItemListener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder{

        public TextView dateView;
        /**
         * Keeps the inflated row view, the same object the base class holds as itemView.
         */
        public View rootView;
        public Holder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.item_date_list_date);
            rootView = v;
        }
    }
}
