/*
 * Tests the certification centre from two entry points. The first test logs in, runs
 * Program.certify, waits for the home page amount and opens the centre from the admittance button.
 * It reads the six-row list as flat texts, taps the Zhima row to authorise it, checks a freshly
 * opened centre, then applies, which finishes the centre with 10086 and switches the home page to
 * its review-status view. The second test passes a hand-built completion to onCertificationLoaded
 * with realName and bankCard discarded and checks the first row that is shown. Both tests use
 * open, which waits for all six rows, and item, which returns a bound row's view.
 */
package com.ixtenex.cn.activity.certificate;

import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.google.gson.Gson;
import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The certification centre shows each item's status, authorises Zhima through the zmxy stand-in and submits the application. */
@RunWith(RobolectricTestRunner.class)
public class CertificateMainPageActivityTest {

    @Test
    public void showsItemsAndSubmitsTheApplication() throws Exception {
        // login returns the intent that the home page is built with.
        Intent home = Program.login("s3-centre");
        Program.certify();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The amount loads asynchronously; once 5000 shows, the home data is present before the
        // centre is opened.
        Program.waitUntil(() -> "5000".equals(text(main, R.id.amount)));
        main.findViewById(R.id.do_admittance_btn).performClick();
        ShadowActivity.IntentForResult centreIntent = shadowOf(main).getNextStartedActivityForResult();

        CertificateMainPageActivity centre = open(centreIntent.intent);
        // Program.texts flattens every text in the list. Certified rows have a tick before their
        // title and status, Zhima shows 待完善 without a tick, and personal credit shows its title
        // alone.
        assertEquals(Arrays.asList("✓", "实名认证", "已认证", "✓", "银行卡", "已认证", "✓", "个人信息", "已认证",
                "芝麻信用", "待完善", "个人征信", "✓", "运营商", "已认证"), Program.texts(centre.findViewById(R.id.necessary_list)));
        // While Zhima is still pending, the apply button is not clickable.
        assertFalse(centre.findViewById(R.id.withdraw_btn).isClickable());

        // Row 3 is Zhima; clicking it authorises Zhima, and the list must come to show it as
        // certified.
        item(centre, 3).performClick();
        Program.waitUntil(() -> Collections.indexOfSubList(Program.texts(centre.findViewById(R.id.necessary_list)),
                Arrays.asList("芝麻信用", "已认证")) >= 0);
        // A newly opened centre loads its rows again, so it shows whether the authorisation was
        // stored and not just the first page's state.
        CertificateMainPageActivity again = open(centreIntent.intent);
        assertEquals("已认证", ((TextView) item(again, 3).findViewById(R.id.tv_blow_icon_sub_content)).getText().toString());
        item(again, 3).performClick();
        assertEquals("您已经完成该项认证", ShadowToast.getTextOfLatestToast());
        // Row 4 is personal credit, which opens the agreement page.
        item(again, 4).performClick();
        assertEquals(AgreementAuthActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        View withdraw = again.findViewById(R.id.withdraw_btn);
        assertEquals("立即申请", text(again, R.id.withdraw_btn));
        assertTrue(withdraw.isClickable());
        withdraw.performClick();
        Program.waitUntil(again::isFinishing);
        assertEquals(10086, shadowOf(again).getResultCode());
        // The centre's result is handed to the home page with the original request intent.
        shadowOf(main).receiveResult(centreIntent.intent, 10086, null);
        Program.waitUntil(() -> "刷新审核进度".equals(text(main, R.id.main_status_btn)));
        assertTrue(main.findViewById(R.id.loan_status_view_group).isShown());
    }

    @Test
    public void theFirstStepAfterDiscardedOnesOpens() throws Exception {
        Program.login("s3-discard-" + System.nanoTime());
        // open still loads six rows from the server; the onCertificationLoaded call below then
        // replaces them with hand-built data.
        CertificateMainPageActivity centre = open(new Intent().putExtra("loan_status_info", (android.os.Parcelable) null));
        String open = "{}", discarded = "{\"discard\":true}";
        // The same item map serves as both cleaned and steps; "discard":true marks realName and
        // bankCard, and the other items are empty objects.
        String items = "{\"realName\":" + discarded + ",\"bankCard\":" + discarded + ",\"faceIdentity\":" + open
                + ",\"profile\":" + open + ",\"zhiMa\":" + open + ",\"operators\":" + open + "}";
        centre.onCertificationLoaded(new Gson().fromJson("{\"required\":{\"cleaned\":" + items + ",\"steps\":" + items + "}}",
                CertificationCompletionInfo.class));
        // Idling the main looper lets the adapter rebind its rows to the new data before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // With both discarded items left out, row 0 is the profile item, still 待完善.
        assertEquals(Arrays.asList("个人信息", "待完善"), Program.texts(item(centre, 0)));
        item(centre, 0).performClick();
        assertEquals(PersonalInfoCollectActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the centre and waits until the adapter has six items and position 5 is bound, so rows
     * can then be fetched with item.
     */
    static CertificateMainPageActivity open(Intent intent) {
        CertificateMainPageActivity centre = Robolectric.buildActivity(CertificateMainPageActivity.class, intent).setup().get();
        RecyclerView list = centre.findViewById(R.id.necessary_list);
        Program.waitUntil(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(5) != null);
        return centre;
    }

    /**
     * Only bound rows have a view holder, so position must be one that open has waited for.
     */
    static View item(CertificateMainPageActivity centre, int position) {
        return ((RecyclerView) centre.findViewById(R.id.necessary_list)).findViewHolderForAdapterPosition(position).itemView;
    }
}
