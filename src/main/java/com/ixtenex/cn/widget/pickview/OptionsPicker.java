/*
 * Single-column option picker shown as an AlertDialog list. Builder collects the colours, text
 * size, listener and starting index, and setPickerData supplies the strings. show opens the
 * dialog, highlights the chosen row and reports it through OnOptionSelectListener when the confirm
 * button is pressed. Wheel-only settings such as visible items, cyclic scrolling and the
 * second-column position are accepted but have no effect. Builder values that are never set stay
 * 0, so text size 0 and fully transparent colours apply.
 */
package com.ixtenex.cn.widget.pickview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选项选择框：列表中选中一项，点"确定"后通过 OnOptionSelectListener 回传下标
 */
public class OptionsPicker {

    public interface OnOptionSelectListener {
        /**
         * option2 and option3 are always passed as 0, because there is only one column.
         */
        void onOptionSelected(int option1, int option2, int option3, View v);
    }

    private final Builder builder;
    /**
     * Empty by default, so calling show() before setPickerData opens an empty list.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Index of the highlighted row. It is reset from the builder each time show() runs and updated
     * on every tap.
     */
    private int selected;

    private OptionsPicker(Builder builder) {
        this.builder = builder;
    }

    public void setPickerData(List<String> data) {
        // The list is stored as given and should be set before show().
        this.data = data;
    }

    public void show() {
        // Clamps the starting index into range: 5 with three items gives 2, and an empty list
        // gives max(0, min(5, -1)) = 0.
        selected = Math.max(0, Math.min(builder.selectedOption, data.size() - 1));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(builder.context,
                android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
                // Each row's colour is chosen by comparing its position with selected, so
                // refreshing the adapter moves the highlight.
                view.setTextColor(position == selected ? builder.textColorCenter : builder.textColorOut);
                return view;
            }
        };
        final AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A tap only moves the highlight; the result is reported from the confirm
                        // button.
                        selected = which;
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // Only the alpha of backgroundColor is used: alpha 0x80 = 128 gives a dim of 128/255,
        // about 0.5.
        dialog.getWindow().setDimAmount(Color.alpha(builder.backgroundColor) / 255f);
        dialog.show();

        // The list and buttons are read after show(), once the dialog has created its views.
        ListView listView = dialog.getListView();
        listView.setBackgroundColor(builder.bgColor);
        listView.setDivider(new ColorDrawable(builder.dividerColor));
        listView.setDividerHeight(1);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.setTextColor(builder.submitColor);
        // Setting a new click listener replaces the button's default handler, so this handler
        // dismisses the dialog itself.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With no data there is nothing to report, so the listener is skipped and the
                // dialog just closes.
                if (!data.isEmpty()) {
                    builder.listener.onOptionSelected(selected, 0, 0, v);
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        /**
         * Called without a null check, so it must be non-null.
         */
        private final OnOptionSelectListener listener;
        private int textSize;
        private int dividerColor;
        private int selectedOption;
        private int textColorCenter;
        private int textColorOut;
        private int bgColor;
        private int cancelColor;
        private int submitColor;
        /**
         * Only this colour's alpha is read, as the dim amount behind the dialog.
         */
        private int backgroundColor;

        public Builder(Context context, OnOptionSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** 文字大小，单位sp */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** 默认选中项；只有一列，第二列的位置不用 */
        public Builder setSelectedPosition(int option1, int option2) {
            // Out-of-range values are accepted here and clamped in show().
            this.selectedOption = option1;
            return this;
        }

        /** 滚轮的可见行数；列表显示全部行，不用此设置 */
        public Builder setVisibleItems(int visibleItems) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        /** 选项列表的背景色 */
        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        /** 滚轮是否循环；列表不循环，不用此设置 */
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        /** 对话框外的遮罩色，取其透明度 */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public OptionsPicker build() {
            return new OptionsPicker(this);
        }
    }
}
