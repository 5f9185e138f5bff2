/*
 * Checks the loan button (btn2) on the share-success page against the shop server. The open helper
 * stores the cookie before the activity exists, so the first click already runs as that user.
 * Depending on the user, the click either starts the SDK's AuthorizationActivity or shows a dialog
 * that sends the user to the brokerage store. After the SDK start, the certificate check is called
 * by hand to see where the page goes when the product is unavailable.
 */
package com.mellelor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.channey.utils.PrefsHelper;
import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.config.SdkConfig;
import com.mellelor.cn.R;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the share-success page, btn2 runs the loan entry; no loan right leads to the VIP page, no partner to the store. */
@RunWith(RobolectricTestRunner.class)
public class ShareSuccessActivityTest {

    @Test
    public void loanButtonEntersSdkAndUnavailableLoanOpensVipPage() throws Exception {
        Program.servers();
        ShareSuccessActivity page = open(Program.shop.addUser("钱七", "common", true, false));
        Program.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        // For this user the click first enters the SDK at its authorization screen.
        assertEquals(AuthorizationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The callback throws, so the test fails if the product is reported available. Instead the
        // page must open the VIP upgrade URL and show the upgrade toast.
        SdkConfig.INSTANCE.getCertInterface().certificate("P1", () -> { throw new AssertionError("not available"); });
        Program.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ApiUrls.Companion.getUserBuyVip(), shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        assertEquals("该产品仅对高级合伙人开放，请先升级", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonPartnerIsOfferedTheStore() throws Exception {
        Program.servers();
        ShareSuccessActivity page = open(Program.shop.addUser("孙八", "common", false, false));
        // This user gets a dialog instead of the SDK. Its positive button must open the brokerage
        // store and finish the page.
        Program.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_confirm_pos_btn).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(ApiUrls.Companion.getBrokerageStore(), store.getStringExtra("url"));
        assertTrue(page.isFinishing());
    }

    /**
     * The cookie is written to prefs before the activity is built, because the btn2 click that
     * follows reads the logged-in user.
     */
    private static ShareSuccessActivity open(String cookie) {
        PrefsHelper.INSTANCE.putString(RuntimeEnvironment.getApplication(), "cookie", cookie);
        ShareSuccessActivity page = Robolectric.buildActivity(ShareSuccessActivity.class).setup().get();
        page.findViewById(R.id.btn2).performClick();
        return page;
    }
}
