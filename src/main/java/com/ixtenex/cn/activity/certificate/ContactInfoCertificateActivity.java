/*
 * Collects emergency contacts. initView builds one blank row per entry of the contact_relations
 * array, and loadData asks ContactInfoPresenter for the saved contacts, which mergeRelations
 * copies into those rows. pickContact fills a row from the phone picker: onActivityResult writes
 * the chosen name and number at the remembered position. showNameEditor edits the name alone.
 * Submit sends the whole list to saveRelatives only when every row has both a name and a number,
 * and onSubmitSuccess returns RESULT_OK to the caller.
 */
package com.ixtenex.cn.activity.certificate;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.adapter.certificate.ContactInfoCertificateAdapter;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.user.UserRelationInfo;
import com.ixtenex.cn.presenter.certificate.ContactInfoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Emergency contacts: one row per relation, filled from the phone's contacts. With the extra
 * "supplement" the server has asked for the contacts to be corrected.
 */
public class ContactInfoCertificateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches the picker's answer in onActivityResult to the request started in pickContact.
     */
    private static final int REQUEST_PICK_CONTACT = 1;

    private ContactInfoPresenter presenter;
    /**
     * The same list object is handed to the adapter, so every change made here is followed by a
     * notify call that makes the adapter redraw.
     */
    private final List<UserRelationInfo> relations = new ArrayList<>();
    private ContactInfoCertificateAdapter adapter;
    private boolean supplement;
    /**
     * Row index kept across the picker round trip; a later pickContact call overwrites it before
     * the earlier result arrives.
     */
    private int pickPosition;
    private TextView submitButton;

    @Override
    public void readIntentData() {
        presenter = new ContactInfoPresenter();
        presenter.attachContext(this);
        supplement = getIntent().getBooleanExtra("supplement", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_info;
    }

    @Override
    public void initView() {
        setTitleLabel(getString(R.string.contact_info_title));
        ((TextView) findViewById(R.id.contact_info_hint)).setText(supplement ? R.string.contact_info_supplement_hint : R.string.contact_info_hint);
        submitButton = (TextView) findViewById(R.id.contact_info_btn);
        // Rows start with only the relation set, so name and telephone stay empty until filled;
        // the array's order is the row order.
        for (String relation : getResources().getStringArray(R.array.contact_relations)) {
            UserRelationInfo info = new UserRelationInfo();
            info.setRelation(relation);
            relations.add(info);
        }
        adapter = new ContactInfoCertificateAdapter(relations, this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.contact_info_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        presenter.loadRelatives();
    }

    @Override
    public void onClick(View v) {
        // Returns at the first row that lacks a name or number. One incomplete row, including a
        // row added by mergeRelations, therefore blocks the whole submit.
        for (UserRelationInfo info : relations) {
            if (TextUtils.isEmpty(info.getName()) || TextUtils.isEmpty(info.getTelephone())) {
                showToast(getString(R.string.contact_info_incomplete));
                return;
            }
        }
        presenter.saveRelatives(relations);
    }

    public void pickContact(int position) {
        pickPosition = position;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result without a URI leaves every row
        // unchanged.
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The two projection columns are read below by index: 0 is the display name and 1 is the
        // number.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            UserRelationInfo info = relations.get(pickPosition);
            info.setName(cursor.getString(0));
            // Spaces and dashes are stripped, e.g. "123 456-7890" is stored as "1234567890".
            info.setTelephone(cursor.getString(1).replaceAll("[\\s-]", ""));
            adapter.notifyItemChanged(pickPosition);
        }
        cursor.close();
    }

    public void showNameEditor(final int position) {
        final UserRelationInfo info = relations.get(position);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_name_edit, null);
        dialog.getWindow().setContentView(view);
        // An empty ColorDrawable is transparent, so it replaces the default dialog background and
        // only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Lets the EditText of the custom content take the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText edit = (EditText) view.findViewById(R.id.edit);
        edit.setText(info.getName());
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces is rejected like an empty one and
                // the dialog stays open.
                String name = edit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.contact_name_empty));
                    return;
                }
                info.setName(name);
                adapter.notifyItemChanged(position);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    //----------------
    //  View Interface
    //----------------

    /**
     * Saved contacts fill the row of their relation; a relation without a row gets its own.
     */
    public void mergeRelations(List<UserRelationInfo> saved) {
        if (saved == null) {
            return;
        }
        for (UserRelationInfo savedInfo : saved) {
            UserRelationInfo row = null;
            // There is no break, so if two rows share a relation the last matching row receives
            // the saved values.
            for (UserRelationInfo info : relations) {
                // Matching uses equals on the relation strings, so it is exact and case-sensitive.
                if (info.getRelation().equals(savedInfo.getRelation())) {
                    row = info;
                }
            }
            if (row == null) {
                // The saved object itself becomes a new row at the end of the list. From then on
                // it is checked by submit validation and can be matched by later merges.
                relations.add(savedInfo);
            } else {
                row.setName(savedInfo.getName());
                row.setTelephone(savedInfo.getTelephone());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onSubmitSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showErrorMessage(String msg) {
        showToast(msg);
    }
}
