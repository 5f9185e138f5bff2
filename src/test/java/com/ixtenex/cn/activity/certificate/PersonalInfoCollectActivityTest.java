/*
 * Drives the personal info form. Option pickers are set with Program.pick, and the address is
 * chosen through a chain that starts at ProvinceActivity. Each level is built from the intent its
 * parent started for a result, and each child's result is passed back up by hand, from the county
 * to the page. Submission is checked against a rejected phone and missing job info. Job info and
 * relatives are then saved straight through the repository, and subPage simulates leaving for
 * those rows and returning, so the page reloads their status. Confirming the dialog finishes the
 * page with 10086, and a reopened page shows the saved choices.
 */
package com.ixtenex.cn.activity.certificate;

import static com.mellelor.cn.support.Program.pick;
import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.CityActivity;
import com.ixtenex.cn.activity.common.CountyActivity;
import com.ixtenex.cn.activity.common.ProvinceActivity;
import com.ixtenex.cn.adapter.common.ProvinceListAdapter;
import com.ixtenex.cn.bean.user.UserRelationInfo;
import com.mellelor.cn.support.Program;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal info form with its option pickers and the province/city/county pickers. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoCollectActivityTest {

    @Test
    public void fillsPicksRegionAndSubmits() throws Exception {
        Program.login("s4-" + System.nanoTime());
        ActivityController<PersonalInfoCollectActivity> c = Robolectric.buildActivity(PersonalInfoCollectActivity.class).setup();
        PersonalInfoCollectActivity page = c.get();
        // The job status showing 待完善 means the page's initial data has loaded before the pickers
        // are used.
        Program.waitUntil(() -> "待完善".equals(text(page, R.id.personal_info_job_info_status)));
        pick(page, R.id.personal_info_loanuse_wrapper, 1);
        pick(page, R.id.personal_info_marry_wrapper, 0);
        pick(page, R.id.personal_info_edu_wrapper, 3);
        pick(page, R.id.personal_info_live_status_wrapper, 2);
        page.findViewById(R.id.personal_info_address_wrapper).performClick();
        // -1 skips the tap, because the address click has already started ProvinceActivity.
        Activity province = child(page, ProvinceActivity.class, -1);
        // Province row 2, city row 1 and county row 0 give 河北省, 唐山市 and 路南区 as asserted below.
        Activity city = child(province, CityActivity.class, 2);
        Activity county = child(city, CountyActivity.class, 1);
        tap(county, 0);
        // Results go back from child to parent, because back requires each child to be finishing,
        // and the city and province only finish after receiving their own child's result.
        back(city, county);
        back(province, city);
        back(page, province);
        assertEquals("河北省 唐山市 路南区", text(page, R.id.personal_info_address));
        ((TextView) page.findViewById(R.id.personal_info_address_detail)).setText("新华路1号");
        ((TextView) page.findViewById(R.id.personal_info_email_ed)).setText("a@b.cn");
        ((TextView) page.findViewById(R.id.personal_info_telephone_ed)).setText("19912345678");
        page.findViewById(R.id.personal_info_submit_btn).performClick();
        // 19912345678 is rejected as a phone number. Once the field is cleared, the phone check
        // passes and the job info rule fails instead.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) page.findViewById(R.id.personal_info_telephone_ed)).setText("");
        page.findViewById(R.id.personal_info_submit_btn).performClick();
        assertEquals("请提交工作信息", ShadowToast.getTextOfLatestToast());

        // job and contacts are saved on their own pages; coming back from them reloads the labels
        page.repository.submitProfileJob("WORKER", null, null, null, null, null, null, null, null, null, null,
                "0571", "8765432", null, null, null, null, null, null, null).toBlocking().single();
        // The job info is saved first so that when the page resumes in subPage it reloads a
        // completed job status.
        subPage(c, R.id.personal_info_job_info_wrapper);
        Program.waitUntil(() -> "已完成".equals(text(page, R.id.personal_info_job_info_status)));
        UserRelationInfo mother = new UserRelationInfo();
        mother.setName("李芳");
        mother.setTelephone("13900001111");
        // A single relative saved through the repository is enough for the contacts row to read
        // 已完成.
        page.repository.submitRelatives(Collections.singletonMap("relatives", Collections.singletonList(mother))).toBlocking().single();
        subPage(c, R.id.personal_info_contacts_info_wrapper);
        Program.waitUntil(() -> "已完成".equals(text(page, R.id.personal_info_contacts_info_status)));
        page.findViewById(R.id.personal_info_submit_btn).performClick();
        // Submitting opens a confirmation dialog, and only its positive button sends the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_pos_btn).performClick();
        Program.waitUntil(page::isFinishing);
        assertEquals(10086, shadowOf(page).getResultCode());

        PersonalInfoCollectActivity again = Robolectric.buildActivity(PersonalInfoCollectActivity.class).setup().get();
        Program.waitUntil(() -> "河北省 唐山市 路南区".equals(text(again, R.id.personal_info_address)));
        List<String> shown = Program.texts(again.findViewById(R.id.personal_info_scrollView));
        assertTrue(shown.containsAll(Arrays.asList("未婚", "本科", "装修", "租房", "新华路1号", "a@b.cn")));
        // The landline 0571 was saved as job info and must not appear among this page's texts.
        assertFalse(shown.contains("0571"));
    }

    /** The page leaves for a sub-page and comes back from it. */
    static void subPage(ActivityController<? extends Activity> c, int row) {
        c.get().findViewById(row).performClick();
        // Pausing before the result is delivered and resuming after it mirrors the lifecycle
        // around a sub-page, so the page's resume handling runs once the result is in.
        c.pause();
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
        c.resume();
    }

    /** Taps row (unless negative) of the parent list, then opens the activity it started. */
    static Activity child(Activity parent, Class<? extends Activity> type, int row) {
        if (row >= 0) {
            tap(parent, row);
        }
        // peek leaves the intent queued, so back can still take it later with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tap(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.province_recyclerView);
        // A row has a view holder only after the adapter is filled and laid out, so the test waits
        // for it before casting and clicking.
        Program.waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        ((ProvinceListAdapter.ProvinceListVH) recycler.findViewHolderForAdapterPosition(position)).provinceText.performClick();
    }

    static void back(Activity parent, Activity child) {
        // The child must already be finishing; its result code and intent are then delivered to
        // the parent for the request the parent started.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
