/*
 * Shows repayment modes as rows with an icon, a name, a description and a separator line, and
 * reports row taps to a listener set through setListener. The icon is either a default mipmap or a
 * bitmap decoded from a Base64 data string held in the mode info. The separator is hidden on the
 * first row only, so lines appear only between rows.
 */
package com.ixtenex.cn.adapter.loan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.RepaymentModeInfo;
import com.ixtenex.cn.callback.ItemClickListener;

import java.util.List;

public class RepaymentModeListAdapter extends RecyclerView.Adapter<RepaymentModeListAdapter.RepaymentModeVh> {

    private List<RepaymentModeInfo> modes;
    private BaseActivity activity;
    private ItemClickListener listener;

    public RepaymentModeListAdapter(BaseActivity activity,List<RepaymentModeInfo> list){
        this.activity=activity;
        this.modes =list;
    }

    @Override
    public RepaymentModeVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RepaymentModeVh holder, int position) {
        bindHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public RepaymentModeVh createHolder(ViewGroup parent, int viewType) {
        View rootView= LayoutInflater.from(activity).inflate(R.layout.item_repayment_mode,parent,false);
        RepaymentModeVh vh=new RepaymentModeVh(rootView);
        return vh;
    }

    public void bindHolder(RepaymentModeVh vh, final int position) {
        final RepaymentModeInfo mode = modes.get(position);
        boolean isEmpty = StringUtils.INSTANCE.isEmpty(mode.getIcon());
        // A recycled row drops the icon it showed before.
        vh.iconView.setImageBitmap(null);
        // With no icon string, the default drawable is set as the view background. The image was
        // cleared above, so the background is what shows.
        if (isEmpty) {
            vh.iconView.setBackgroundResource(R.mipmap.icon_default);
        } else {
            // A non-empty string that fails to decode also falls back to the default background.
            Bitmap bitmap = decodeIcon(mode.getIcon());
            if (bitmap != null) {
                vh.iconView.setImageBitmap(bitmap);
            } else {
                vh.iconView.setBackgroundResource(R.mipmap.icon_default);
            }
        }

        vh.nameView.setText(mode.getModeName());
        vh.descView.setText(mode.getDesc());

        // Hiding the line on position 0 keeps a separator from appearing above the first row.
        if (position == 0) {
            vh.lineView.setVisibility(View.GONE);
        } else {
            vh.lineView.setVisibility(View.VISIBLE);
        }

        // setListener must have been called before a row is tapped, because the handler calls the
        // listener directly.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes only the piece between the first and second comma. It returns null when the string
     * has no comma, when Base64 decoding throws, when the string is null (the resulting exception
     * is caught), or when BitmapFactory cannot turn the bytes into an image.
     */
    public Bitmap decodeIcon(String image){
        Bitmap bitmap = null;
        try {
            String base64[] = image.split(",");
            if (base64.length > 1) {//对base64添加了格式说明，需要去掉相关说明，如data:image/jpeg;base64,
                byte[] bitmapData = Base64.decode(base64[1],Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bitmapData,0,bitmapData.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public  class RepaymentModeVh extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public TextView nameView;
        public TextView  descView;
        /**
         * A TextView used only as the separator line whose visibility bindHolder toggles.
         */
        public TextView lineView;

        public RepaymentModeVh(View v) {
            super(v);
            iconView=(ImageView)v.findViewById(R.id.item_repayment_mode_icon);
            nameView=(TextView)v.findViewById(R.id.item_repayment_mode_name);
            descView=(TextView)v.findViewById(R.id.item_repayment_mode_desc);
            lineView=(TextView)v.findViewById(R.id.item_repayment_mode_line);
        }
    }
}
