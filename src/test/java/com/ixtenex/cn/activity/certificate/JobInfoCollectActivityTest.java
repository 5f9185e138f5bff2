/*
 * Fills the job form field by field. Program.pick chooses option indexes in the pickers, the
 * company address comes back from a region activity as province, city and county extras, and the
 * landline is entered in two parts. Submitting without a proof photo is refused. A gallery pick,
 * answered by registering a JPEG stream for a media URI, shows that photo's delete button and lets
 * the form submit and finish with 10086. A reopened page must show the saved values, with the
 * region joined into one address string. The second test loads a bare ProfileInfo directly and
 * checks the address when no region is set.
 */
package com.ixtenex.cn.activity.certificate;

import static com.mellelor.cn.support.Program.jpeg;
import static com.mellelor.cn.support.Program.pick;
import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.mellelor.cn.support.Program;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The job form with a picked proof photo, uploaded and saved with the job info. */
@RunWith(RobolectricTestRunner.class)
public class JobInfoCollectActivityTest {

    @Test
    public void savesWorkerInfoWithAProofPhoto() throws Exception {
        Program.login("s5-" + System.nanoTime());
        JobInfoCollectActivity page = Robolectric.buildActivity(JobInfoCollectActivity.class).setup().get();
        // Option 1 of the employment status picker is the one the reopened page shows as 上班族.
        pick(page, R.id.job_info_status_wrapper, 1);
        ((TextView) page.findViewById(R.id.job_info_company_name)).setText("华信科技有限公司");
        page.findViewById(R.id.job_info_company_address_group).performClick();
        // The result code here is 0; the province, city and county extras come back joined as
        // 浙江省杭州市上城区 on the reopened page.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 0, new Intent()
                .putExtra("selected_province", "浙江省").putExtra("selected_city", "杭州市").putExtra("selected_county", "上城区"));
        ((TextView) page.findViewById(R.id.job_info_company_address_detal)).setText("延安路100号");
        // Indexes 4, 2 and 3 appear after reopening as 程序员, 1至3年 and 5000至10000元.
        pick(page, R.id.job_info_type_wrapper, 4);
        pick(page, R.id.job_info_longest_time_group, 2);
        pick(page, R.id.job_info_income_group, 3);
        ((TextView) page.findViewById(R.id.job_info_number1)).setText("0571");
        ((TextView) page.findViewById(R.id.job_info_number2)).setText("8765432");
        page.findViewById(R.id.job_info_submit_btn).performClick();
        assertEquals("请至少上传一张证明截图", ShadowToast.getTextOfLatestToast());

        // The photo goes into the second slot, and that alone is enough for the submit below to
        // pass.
        page.findViewById(R.id.job_info_proof_pic2).performClick();
        IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(Color.RED)));
        // -1 is the value of Activity.RESULT_OK; the picked URI is read through the stream
        // registered above.
        shadowOf(page).receiveResult(gallery.intent, -1, new Intent().setData(photo));
        assertEquals(View.VISIBLE, page.findViewById(R.id.job_info_proof_del_2).getVisibility());
        page.findViewById(R.id.job_info_submit_btn).performClick();
        Program.waitUntil(page::isFinishing);
        assertEquals(10086, shadowOf(page).getResultCode());

        JobInfoCollectActivity again = Robolectric.buildActivity(JobInfoCollectActivity.class).setup().get();
        Program.waitUntil(() -> "上班族".equals(text(again, R.id.job_info_status)));
        // containsAll checks only that the texts are present, not the order in which they are
        // shown.
        assertTrue(Program.texts(again.findViewById(R.id.job_info_scrollView)).containsAll(Arrays.asList(
                "华信科技有限公司", "浙江省杭州市上城区", "延安路100号", "程序员", "1至3年", "5000至10000元", "0571", "8765432")));
        // The reopened page shows that a proof was saved by making the proof status text visible.
        assertEquals(View.VISIBLE, again.findViewById(R.id.job_info_proof_status_tv).getVisibility());
    }

    @Test
    public void aLoadedProfileWithoutRegionShowsNoAddress() throws Exception {
        Program.login("s5-" + System.nanoTime());
        JobInfoCollectActivity page = Robolectric.buildActivity(JobInfoCollectActivity.class).setup().get();
        ProfileInfo unemployed = new ProfileInfo();
        unemployed.setEmploymentStatus("UNEMPLOYED");
        // loadProfile is called directly and the checks follow at once, so it must fill the views
        // before it returns.
        page.loadProfile(unemployed);
        assertEquals("待业/无业", text(page, R.id.job_info_status));
        // No province, city or county is set on the profile, and the address must come out as an
        // empty string.
        assertEquals("", text(page, R.id.job_info_company_address));
    }
}
