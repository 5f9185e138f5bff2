/*
 * Fills a card-picking list with the user's bound cards. Each row shows the bank name with the
 * card's last four digits, plus a bank icon. setSelectedCard must be called before any row is
 * bound, because each bind compares the row's card number with the selected card's number to show
 * or hide the marker. A tap on the row's wrapper layout is reported by position to the listener
 * set through setListener.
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
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.util.ImageLoader;

import java.util.List;

public class PopCardsListAdapter extends RecyclerView.Adapter {

    private List<CardInfo> cards;
    private BaseActivity activity;
    /**
     * Read on every bind without a null check, so it must be set before the list is shown.
     * Changing it only affects rows bound afterwards, so the caller must refresh the list.
     */
    CardInfo selectedCard;
    /**
     * Must be set through setListener before a wrapper is tapped.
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

    public PopCardsListAdapter(BaseActivity activity, List<CardInfo> list) {
        this.activity = activity;
        cards = list;
    }

    public Holder createHolder(ViewGroup parent, int viewType){
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_bindingcards, parent, false);
        Holder vh = new Holder(convertView);
        return vh;
    }

    public void bindItem(Holder vh, final int position){
        if(cards != null){
            CardInfo cur = cards.get(position);
            String bankName = cur.getBankName();
            String bankcardno = cur.getBankCardNo();
            // show only the last four digits of the card number
            String lastFour = bankcardno.substring(bankcardno.length() - 4);
            // Example: a bank name B and the card number "6222021234567890" give lastFour "7890"
            // and the label "B（7890）", with full-width parentheses.
            String label = bankName + "（" + lastFour + "）";
            vh.detailView.setText(label);
            // The match uses the card number, not object identity, so a separate CardInfo instance
            // with the same number is still marked as selected.
            if(bankcardno.equals(selectedCard.getBankCardNo())){
                vh.selectView.setVisibility(View.VISIBLE);
            }else{
                vh.selectView.setVisibility(View.INVISIBLE);
            }
            ImageLoader.loadImage(activity, vh.iconView, "bank_icon", cur.getBankCode(), R.mipmap.icon_default);
            // Only the wrapper layout takes taps here, unlike the bank adapter, which listens on
            // the whole item view.
            vh.wrapperView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void setListener(ItemClickListener l){
        listener = l;
    }

    public void setSelectedCard(CardInfo card){
        selectedCard = card;
    }
}
