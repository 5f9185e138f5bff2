/*
 * Lists the user's emergency contacts, one row per relation entry, for
 * ContactInfoCertificateActivity. Each row shows the relation, name and telephone, and is styled
 * by whether a telephone is present. Taps are handed back to the activity by position: the
 * relation label starts contact picking, and the edit button opens the name editor. The activity
 * thus owns both the data changes and the refresh.
 */
package com.ixtenex.cn.adapter.certificate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.ContactInfoCertificateActivity;
import com.ixtenex.cn.bean.user.UserRelationInfo;

import java.util.List;

public class ContactInfoCertificateAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept as given, and every bind and the item count read it directly.
     */
    private List<UserRelationInfo> relations;
    /**
     * Used as the inflation context and as the resource source, and it receives the row callbacks.
     */
    private ContactInfoCertificateActivity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class Holder extends RecyclerView.ViewHolder{

        public TextView relationView;
        public TextView nameView;
        public TextView editView;
        public TextView phoneView;

        public Holder(View itemView) {
            super(itemView);
            relationView = (TextView) itemView.findViewById(R.id.relationship);
            nameView = (TextView) itemView.findViewById(R.id.name);
            editView = (TextView) itemView.findViewById(R.id.edit);
            phoneView = (TextView)itemView.findViewById(R.id.phonenumber);
        }
    }

    public ContactInfoCertificateAdapter(List<UserRelationInfo> list, ContactInfoCertificateActivity activity) {
        relations = list;
        this.activity = activity;
    }

    public Holder createHolder(ViewGroup parent, int viewType){
        // Passing the parent with attach=false lets the row's layout params resolve against the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_contact_info, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    public void bindItem(Holder holder, final int position){
        UserRelationInfo curinfo = relations.get(position);
        // A null entry is skipped, so nothing in the holder is updated for that position.
        if(curinfo != null){
            holder.relationView.setText(curinfo.getRelation());
            holder.nameView.setText(curinfo.getName());
            holder.phoneView.setText(curinfo.getTelephone());
            // A contact with a non-empty telephone counts as filled in. Only then does it get the
            // highlighted style and the edit button; an empty telephone gets the plain style.
            boolean noTelephone = StringUtils.Companion.isEmpty(curinfo.getTelephone());
            setStatusStyle(!noTelephone, holder);
            holder.relationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time tells the activity which relation entry
                    // the picked contact belongs to.
                    activity.pickContact(position);
                }
            });

            holder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.showNameEditor(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return relations.size();
    }

    /**
     * Both branches set the background, the text color and the edit button's visibility. A
     * recycled holder therefore never keeps part of the other style; true gives the yellow circle
     * with white text and an edit button, false gives the gray circle with no edit button.
     */
    public void setStatusStyle(boolean itemStatus, Holder holder){
        if(itemStatus){
            holder.relationView.setBackgroundResource(R.drawable.shape_yellow_circle);
            holder.relationView.setTextColor(activity.getResources().getColor(R.color.white));
            holder.editView.setVisibility(View.VISIBLE);
        }else{
            holder.relationView.setBackgroundResource(R.drawable.shape_gray_circle);
            holder.relationView.setTextColor(activity.getResources().getColor(R.color.commonTextColorGrayColor_6));
            holder.editView.setVisibility(View.GONE);
        }
    }

}
