/*
 * Share menu built on ServiceListAdapter. The constructor builds five icon-and-label items from
 * resources and hands them to the parent; clicks go to whatever ItemClickListener the caller sets.
 * The order of the list defines each position, so callers map a clicked position back to its share
 * target by that order alone.
 */
package com.mellelor.cn.adapter;

import com.mellelor.cn.R;
import com.mellelor.cn.base.BaseActivity;
import com.mellelor.cn.bean.common.SupportServiceItemInfo;
import com.mellelor.cn.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:分享菜单适配器</p>
 * The five share targets; the position is the share index: 0 WeChat, 1 Moments, 2 QQ, 3 QZone, 4 Weibo.
 */
public class ShareMenuListAdapter extends ServiceListAdapter {

    public ShareMenuListAdapter(BaseActivity activity) {
        super(activity, shareItems(activity));
    }

    /**
     * Static because it runs inside the super(...) call, before this instance exists; labels are
     * read through the activity so they come from its resources.
     */
    private static List<SupportServiceItemInfo> shareItems(BaseActivity activity) {
        List<SupportServiceItemInfo> items = new ArrayList<>();
        items.add(new SupportServiceItemInfo(R.mipmap.ic_share_wechat, activity.getString(R.string.share_wechat)));
        items.add(new SupportServiceItemInfo(R.mipmap.ic_share_wechat_moments, activity.getString(R.string.share_wechat_moments)));
        items.add(new SupportServiceItemInfo(R.mipmap.ic_share_qq, activity.getString(R.string.share_qq)));
        items.add(new SupportServiceItemInfo(R.mipmap.ic_share_qzone, activity.getString(R.string.share_qzone)));
        items.add(new SupportServiceItemInfo(R.mipmap.ic_share_weibo, activity.getString(R.string.share_weibo)));
        return items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        setOnItemClickListener(itemClickListener);
    }
}
