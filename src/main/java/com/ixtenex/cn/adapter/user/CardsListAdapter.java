/*
 * Binds a list of CardInfo to bank-card rows in a RecyclerView. onCreateViewHolder inflates
 * item_card_list, and the holder looks up its child views once. onBindViewHolder then fills in the
 * bank name, card type, the card number formatted by CardUtils, an invalid-card flag and a
 * background image chosen by bank code. The constructor keeps the caller's list reference, which
 * getItemCount and binding both read. A tap on a row's wrapper goes to the listener given through
 * setListener, together with the row's position at bind time.
 */
package com.ixtenex.cn.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.ImageLoader;

import java.util.List;

/**
 * 银行卡列表适配器
 */
public class CardsListAdapter extends RecyclerView.Adapter<CardsListAdapter.CardsListViewHolder> {
    /**
     * Used both as the inflater context and as the context passed to ImageLoader.
     */
    private BaseActivity activity;
    private List<CardInfo> cards;
    /**
     * Read only when a row is tapped, so setListener must be called before any row can be clicked.
     */
    private ItemClickListener listener; // 列表项点击监听器

    public CardsListAdapter(BaseActivity activity, List<CardInfo> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public CardsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, and parent only supplies
        // the layout params.
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_card_list, parent, false);
        CardsListViewHolder holder = new CardsListViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CardsListViewHolder holder, final int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1.
        final CardInfo info = cards.get(position);

        holder.nameText.setText(info.getBankName());
        holder.typeText.setText(info.getCardType());
        holder.numberText.setText(CardUtils.formatCardNo(info.getBankCardNo()));

        // 非法的银行卡设置水印
        if (info.isInvalid()) {
            // Both branches set the visibility because holders are recycled. Without the else, a
            // reused row would keep the flag from an earlier invalid card.
            holder.invalidFlag.setVisibility(View.VISIBLE);
        } else {
            holder.invalidFlag.setVisibility(View.GONE);
        }

        // 按银行代码设置银行卡背景图
        ImageLoader.loadImage(activity, holder.bgImage, "bank_background", info.getBankCode(), R.mipmap.banner_default);

        // Each bind attaches a new listener that captures this bind's position, so tapping the
        // third card reports 2.
        holder.wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so a listener set after binding still receives
                // clicks from rows already shown.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per CardInfo in the held list.
        return cards.size();
    }

    /**
     * Caches the child views so findViewById runs once per inflated row, not on every bind.
     */
    public class CardsListViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout wrapper;
        public ImageView bgImage;
        public ImageView invalidFlag;
        public TextView nameText;
        public TextView typeText;
        public TextView numberText;

        public CardsListViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.item_cards_bg_img);
            invalidFlag = (ImageView) itemView.findViewById(R.id.item_cards_list_invalidFlag);
            nameText = (TextView) itemView.findViewById(R.id.item_cards_list_name);
            typeText = (TextView) itemView.findViewById(R.id.item_cards_list_type);
            numberText = (TextView) itemView.findViewById(R.id.item_cards_list_number);
            wrapper = (RelativeLayout) itemView.findViewById(R.id.item_cards_list_wrapper);
        }
    }

    /**
     * 设置列表项点击监听器
     * @param listener 监听器
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
