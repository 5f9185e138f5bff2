/*
 * Binds MessageInfo entries to rows of a message list. The holder finds the title, date, summary,
 * divider and wrapper views once. Each bind fills in the texts and reformats createTime with
 * FormatUtils into a year-month-day and 24-hour time pattern. It also hides the divider on the
 * last row and gives only the first row a top margin from DensityUtils.dp2px(activity, 10). Rows
 * have no click handling.
 */
package com.ixtenex.cn.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.channey.utils.FormatUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.user.MessagesActivity;
import com.ixtenex.cn.bean.user.MessageInfo;
import com.ixtenex.cn.util.DensityUtils;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MessagesListAdapter extends RecyclerView.Adapter<MessagesListAdapter.Holder> {
    private List<MessageInfo> messages;
    private MessagesActivity activity;
    private int spacing = 1;

    public MessagesListAdapter(MessagesActivity activity, List<MessageInfo> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent only supplies the
        // layout params.
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_list, parent, false);
        Holder holder = new Holder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // When the list is null, the holder is left with whatever it showed before.
        if (messages != null) {
            MessageInfo info = messages.get(position);
            holder.titleText.setText(info.getTitle());
            String date = info.getCreateTime();
            // Four-digit year, two-digit month and day with Chinese unit characters, then hours
            // 00-23, minutes and seconds.
            String dateFormat = "yyyy年MM月dd日 HH:mm:ss";
            date = FormatUtils.INSTANCE.formatDate(date, dateFormat);
            holder.dateText.setText(date);
            holder.contentText.setText(info.getSummary());

            // 如果是最后一个item，则隐藏分割线
            if (position == messages.size() - 1) {
                // With five messages, only position 4 hides its divider. The else branch restores
                // the divider on recycled rows that were last before.
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // 第一项增加顶部间距，其余项无顶部间距
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.wrapper.getLayoutParams();
            // The cast holds only while the wrapper is the root of item_message_list, since
            // RecyclerView gives its direct children RecyclerView.LayoutParams. Both branches
            // rewrite the top margin because a recycled row keeps the margin from its earlier
            // position. Left, right and bottom margins are copied unchanged, and setLayoutParams
            // applies the change.
            if (position == 0) {
                params.setMargins(params.leftMargin, DensityUtils.dp2px(activity, 10), params.rightMargin, params.bottomMargin);
                holder.wrapper.setLayoutParams(params);
            } else {
                params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                holder.wrapper.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per MessageInfo in the held list.
        return messages.size();
    }

    /**
     * Caches the row's views so lookups happen once per inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dateText;
        public TextView contentText;
        public TextView divider;
        public RelativeLayout wrapper;

        public Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.item_msg_type);
            dateText = (TextView) view.findViewById(R.id.item_msg_date);
            contentText = (TextView) view.findViewById(R.id.item_msg_content);
            // The divider is declared as a TextView, so the cast must match the view type in the
            // layout.
            divider = (TextView) view.findViewById(R.id.item_msg_line);
            wrapper = (RelativeLayout) view.findViewById(R.id.item_msg_wrapper);
        }
    }
}
