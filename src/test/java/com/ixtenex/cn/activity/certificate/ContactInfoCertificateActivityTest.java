/*
 * Fills the three emergency contact rows through the system contact picker. The test answers each
 * pick by registering a RoboCursor for a per-row content URI and returning that URI as the picked
 * data. Submitting before any row is filled gives the incomplete-info toast. The second name is
 * then edited in a dialog and the list saved. A new page loads the saved list, whose flattened
 * texts give, for each row, the relation, the name, the phone as plain digits and the edit label.
 */
package com.ixtenex.cn.activity.certificate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.mellelor.cn.support.Program;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Emergency contacts from the contact picker, a name edited, saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoCertificateActivityTest {

    @Test
    public void picksEditsAndSavesContacts() throws Exception {
        Program.login("s6-" + System.nanoTime());
        ContactInfoCertificateActivity page = Robolectric.buildActivity(ContactInfoCertificateActivity.class).setup().get();
        page.findViewById(R.id.contact_info_btn).performClick();
        assertEquals(page.getString(R.string.contact_info_incomplete), ShadowToast.getTextOfLatestToast());
        // The phones are written with dashes, with spaces and as plain digits, and all three come
        // back as plain digits, for example 138-0000-2221 as 13800002221.
        String[][] contacts = {{"王伟", "138-0000-2221"}, {"李娜", "138 0000 2222"}, {"张磊", "13800002223"}};
        for (int i = 0; i < 3; i++) {
            row(page, i, R.id.relationship).performClick();
            Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, picker.getAction());
            // Each row gets its own URI, so each pick resolves to its own cursor.
            Uri contact = Uri.parse("content://com.android.contacts/data/phones/" + i);
            RoboCursor cursor = new RoboCursor();
            // The cursor holds one row with display_name and data1 set to this contact's name and
            // number.
            cursor.setColumnNames(Arrays.asList("display_name", "data1"));
            cursor.setResults(new Object[][]{contacts[i]});
            shadowOf(page.getContentResolver()).setCursor(contact, cursor);
            shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        }
        row(page, 1, R.id.edit).performClick();
        // The edit dialog's views are reached through its window's decor view.
        View editor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) editor.findViewById(R.id.edit)).setText("李娜娜");
        editor.findViewById(R.id.confirm_btn).performClick();
        page.findViewById(R.id.contact_info_btn).performClick();
        Program.waitUntil(page::isFinishing);

        ContactInfoCertificateActivity again = Robolectric.buildActivity(ContactInfoCertificateActivity.class).setup().get();
        // The reloaded page fills its rows asynchronously, so the test waits for the edited name
        // before reading the whole list.
        Program.waitUntil(() -> "李娜娜".equals(((TextView) row(again, 1, R.id.name)).getText().toString()));
        assertEquals(Arrays.asList("父母", "王伟", "13800002221", "修改", "配偶", "李娜娜", "13800002222", "修改", "朋友", "张磊", "13800002223", "修改"),
                Program.texts(again.findViewById(R.id.contact_info_list)));
    }

    /**
     * Program.item gives the row view at position in the contact list, and the child with the
     * given id is returned from that row.
     */
    static View row(Activity page, int position, int id) {
        return Program.item(page.findViewById(R.id.contact_info_list), position).findViewById(id);
    }
}
