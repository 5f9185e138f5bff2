/*
 * Supplies a list bottom offset in pixels by handing it unchanged to the bank card list
 * decoration.
 */
package com.ixtenex.cn.decoration;

import com.ixtenex.cn.adapter.user.CardsListDecoration;

/**
 * 列表项底部间距（像素），与银行卡列表的间距相同
 */
public class BottomMarginDecoration extends CardsListDecoration {

    public BottomMarginDecoration(int bottomOffset) {
        super(bottomOffset);
    }
}
