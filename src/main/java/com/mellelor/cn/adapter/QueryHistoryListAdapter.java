/*
 * Shows a list of products as inflated item_query_history rows, each with an icon, a name and a
 * price. RecyclerView's create and bind callbacks delegate to createHolder and bindHolder.
 * bindHolder also resets the row container's margins on every bind: odd positions get an 8dp left
 * gap and every row gets an 8dp bottom gap. A row click passes the icon view and the row's
 * position to the listener given through setOnItemClickListener, which has to be set before any
 * row is clicked.
 */
package com.mellelor.cn.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.channey.utils.FormatUtils;
import com.mellelor.cn.R;
import com.mellelor.cn.base.BaseActivity;
import com.mellelor.cn.bean.product.ProductInfo;
import com.mellelor.cn.image.ImageLoadUtils;
import com.mellelor.cn.listener.ItemClickListener;

import java.util.List;

/**
 * <p>Description:适配器</p>
 */
public class QueryHistoryListAdapter extends RecyclerView.Adapter<QueryHistoryListAdapter.Holder> {

    /**
     * Serves as the inflater's context and is also passed to image loading and dp-to-pixel
     * conversion.
     */
    private BaseActivity activity;
    /**
     * Kept by reference, so getItemCount and bindHolder always read the caller's current list.
     */
    private List<ProductInfo> items;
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

    public QueryHistoryListAdapter(BaseActivity activity, List<ProductInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public TextView priceView;
        public LinearLayout containerView;

        public Holder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.item_history_icon_img);
            titleView = itemView.findViewById(R.id.item_history_title_tv);
            priceView = itemView.findViewById(R.id.item_history_price_tv);
            containerView = itemView.findViewById(R.id.item_query_history);
        }
    }

    public Holder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(activity).inflate(R.layout.item_query_history,parent,false);

        return new Holder(view);
    }

    public void bindHolder(final Holder holder, final int position){

        // position must lie within the items list, or get throws.
        final ProductInfo item = items.get(position);

        ImageLoadUtils.loadImage(activity,holder.iconView,item.getIcon(),R.mipmap.ic_logo);
        holder.titleView.setText(item.getName());
        holder.priceView.setText(item.getPrice());

        // 设置左右item 间隔
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.containerView.getLayoutParams();
        // Position 5 is odd and gets 8dp left and bottom margins; position 4 gets only the 8dp
        // bottom margin. Every margin is set on each bind, so a recycled view never keeps the
        // margins of its previous position.
        if (position % 2 != 0){
            layoutParams.setMargins(FormatUtils.INSTANCE.dpToPx(activity,8),0,0, FormatUtils.INSTANCE.dpToPx(activity,8));
        } else {
            layoutParams.setMargins(0,0,0, FormatUtils.INSTANCE.dpToPx(activity,8));
        }
        holder.containerView.setLayoutParams(layoutParams);

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                itemClickListener.onItemClick(holder.iconView,position);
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
