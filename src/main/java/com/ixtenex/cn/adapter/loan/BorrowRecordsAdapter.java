/*
 * Renders loan records as rows that show the principal as a whole number, the loan date and a
 * coloured status label, and forwards row taps to an ItemClickListener. bindHolder derives the
 * status text from the record's status code, overdue days and installment flag. It marks rows
 * whose rollover count is positive with a flag icon and a 延期 date suffix. Colours are read through
 * the activity passed to the constructor, which is also used to inflate rows.
 */
package com.ixtenex.cn.adapter.loan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.channey.utils.FormatUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.loan.BorrowRecordsActivity;
import com.ixtenex.cn.bean.loan.LoanRecordInfo;
import com.ixtenex.cn.callback.ItemClickListener;

import java.util.List;

public class BorrowRecordsAdapter extends RecyclerView.Adapter<BorrowRecordsAdapter.Holder> {
    private BorrowRecordsActivity activity;
    private List<LoanRecordInfo> records;
    ItemClickListener listener;

    public BorrowRecordsAdapter(BorrowRecordsActivity activity, List<LoanRecordInfo> records, ItemClickListener listener){
        this.activity = activity;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public BorrowRecordsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BorrowRecordsAdapter.Holder holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public BorrowRecordsAdapter.Holder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_borrow_record,parent,false);
        BorrowRecordsAdapter.Holder holder = new BorrowRecordsAdapter.Holder(rootView);
        return holder;
    }

    public void bindHolder(final BorrowRecordsAdapter.Holder holder, final int position){
        if(records != null){
            LoanRecordInfo info = records.get(position);
            long rolloverTimes = info.getRolloverTimes();
            Integer overdueDays = info.getDaysOverdue();
            int status = info.getStatus();//2=已还清
            // A settled record is labelled 已结清 in gray whatever its overdue days are.
            if (status == 2) {
                holder.statusView.setText("已结清");
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.commonTextColorGrayColor_9));
            } else {
                // An unsettled record with a positive overdue count uses the primary colour. If
                // isInstallmentRepaid is true it shows only 已逾期; otherwise it shows the day count,
                // so 3 overdue days gives 逾期3天.
                if(overdueDays>0) {
                    String text;
                    if (info.isInstallmentRepaid()) {
                        text = "已逾期";
                    } else {
                        text = "逾期" + overdueDays + "天";
                    }
                    holder.statusView.setText(text);
                    holder.statusView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                }else{
                    holder.statusView.setText("未结清");
                    holder.statusView.setTextColor(activity.getResources().getColor(R.color.commonGreen));
                }
            }

            // intValue drops any fractional part, so a capital of 1500.75 displays as 1500.
            holder.amountView.setText(String.valueOf(info.getCapital().intValue()));

            long loanTime = info.getLoanTime();
            // The long timestamp is formatted with a year-month-day Chinese pattern before the
            // suffix is appended.
            String date = FormatUtils.INSTANCE.formatDate(loanTime,"yyyy年MM月dd日");
            // Both branches set the icon visibility explicitly, so a recycled holder never keeps
            // the flag from an earlier rollover row.
            if(rolloverTimes > 0){
                holder.dateView.setText(date +" 延期");
                holder.flagIcon.setVisibility(View.VISIBLE);
            }else{
                holder.dateView.setText(date +" 借款");
                holder.flagIcon.setVisibility(View.GONE);
            }

            holder.wrapperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    public class Holder extends RecyclerView.ViewHolder{
        public TextView amountView;
        public TextView dateView;
        public TextView statusView;
        public ImageView flagIcon;
        public RelativeLayout wrapperLayout;


        /**
         * Each row view is looked up once, at holder creation, so later binds reuse these
         * references.
         */
        public Holder(View v) {
            super(v);
            amountView=(TextView)v.findViewById(R.id.item_borrow_amount);
            dateView=(TextView)v.findViewById(R.id.item_borrow_date);
            statusView=(TextView)v.findViewById(R.id.item_borrow_status);
            wrapperLayout=(RelativeLayout)v.findViewById(R.id.item_borrow_wrapper);
            flagIcon = (ImageView)v.findViewById(R.id.item_borrow_flag_icon);
        }

    }
}
