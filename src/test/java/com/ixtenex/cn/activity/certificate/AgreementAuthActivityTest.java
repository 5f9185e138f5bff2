/*
 * Drives the credit-authorisation agreement page as a user would. The link and the signature views
 * each start another activity, which the test reads from the started-activity queue. The confirm
 * button gives a toast while the checkbox is clear. Once the box is ticked, the page finishes with
 * RESULT_OK. The server is then checked through the certification/completion call, whose
 * personalCredit entry under required.cleaned must report passed.
 */
package com.ixtenex.cn.activity.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.SignatureActivity;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.api.AppUrls;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The credit-authorisation agreement needs the box ticked, then records the authorisation on the server. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAuthActivityTest {

    @Test
    public void agreeingAuthorisesPersonalCredit() throws Exception {
        Program.login("s11-agree");
        AgreementAuthActivity page = Robolectric.buildActivity(AgreementAuthActivity.class).setup().get();
        page.findViewById(R.id.agreement_auth_link).performClick();
        // The link starts a page whose intent carries the creditBook page URL in its uri extra.
        assertEquals(AppUrls.PageUrls.creditBook, shadowOf(page).getNextStartedActivity().getStringExtra("uri"));
        page.findViewById(R.id.agreement_auth_signature).performClick();
        assertEquals(SignatureActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The checkbox has not been ticked yet, so this first click only produces the agreement
        // toast.
        page.findViewById(R.id.agreement_auth_btn).performClick();
        assertEquals("请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) page.findViewById(R.id.agreement_auth_cb)).setChecked(true);
        page.findViewById(R.id.agreement_auth_btn).performClick();
        // Confirmation completes asynchronously, so the result code is read only once the page is
        // finishing.
        Program.waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page's own result says nothing about the server, so the completion data is fetched
        // again and must show personal credit as passed.
        assertTrue(Program.call("certification/completion", null).getAsJsonObject("content").getAsJsonObject("required")
                .getAsJsonObject("cleaned").getAsJsonObject("personalCredit").get("passed").getAsBoolean());
    }
}
