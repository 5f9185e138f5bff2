/*
 * Checks the loan item in the user centre's service grid for three kinds of user, using
 * UserCenterFragmentTest's open, item and nextUrl helpers. openLoanItem waits for the five-item
 * grid and taps the fifth item, and confirm then presses the button in the dialog that comes up. A
 * senior user enters the SDK with the token the shop issued and the merchant number "M10001". For
 * others, the certificate check or the dialog leads to the brokerage store. The SDK's certificate
 * interface is called by hand to see whether it reports the product available.
 */
package com.mellelor.cn.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.config.SdkConfig;
import com.mellelor.cn.R;
import com.mellelor.cn.activity.MainActivity;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** The loan entry of the service grid, the joint token, IxteNex.execute and the host's certificate check. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterLoanTest {

    @Test
    public void seniorEntersTheSdkAndMayBorrow() throws Exception {
        Program.servers();
        String cookie = Program.shop.addUser("李四", "senior", true, false);
        MainActivity main = openLoanItem(cookie);
        confirm(R.id.dialog_notice_confirm_btn);
        Program.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent sdk = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), sdk.getComponent().getClassName());
        // The SDK's merchant token must be the one the shop server issued for this cookie.
        assertEquals(Program.shop.issuedToken(cookie), SdkConfig.params.getTokenInMerchant());
        assertEquals("M10001", SdkConfig.params.getMerchantNo());

        AtomicBoolean available = new AtomicBoolean();
        // For this user the certificate check for "P1" calls back with the product available.
        SdkConfig.INSTANCE.getCertInterface().certificate("P1", () -> available.set(true));
        Program.waitUntil(available::get);
    }

    @Test
    public void commonUserWithoutLoanRightGetsTheStorePage() throws Exception {
        Program.servers();
        MainActivity main = openLoanItem(Program.shop.addUser("王五", "common", true, false));
        confirm(R.id.dialog_notice_confirm_btn);
        // The first start-for-result is consumed while waiting, so the later peek sees only what
        // the certificate check starts: the brokerage store, with the callback never run.
        Program.waitUntil(() -> shadowOf(main).getNextStartedActivityForResult() != null);
        AtomicBoolean available = new AtomicBoolean();
        SdkConfig.INSTANCE.getCertInterface().certificate("P1", () -> available.set(true));
        Program.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(ApiUrls.Companion.getBrokerageStore(), UserCenterFragmentTest.nextUrl(main));
        assertFalse(available.get());
    }

    @Test
    public void registeredUserIsSentToTheStoreTab() throws Exception {
        Program.servers();
        MainActivity main = openLoanItem(Program.shop.addUser("赵六", "register", true, false));
        // A registered member gets a confirm dialog. Its positive button loads the brokerage store
        // into the web tab and hides the user centre.
        confirm(R.id.dialog_cancel_confirm_pos_btn);
        WebViewFragment web = (WebViewFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_WEBVIEW");
        assertEquals(ApiUrls.Companion.getBrokerageStore(), web.getWebView().getUrl());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG_USERCENTER").isHidden());
    }

    private static MainActivity openLoanItem(String cookie) {
        MainActivity main = UserCenterFragmentTest.open(cookie);
        RecyclerView grid = main.findViewById(R.id.fragment_user_center_service_list);
        // The grid is only tapped once it holds five items, and index 4 is the loan entry.
        Program.waitUntil(() -> grid.getAdapter().getItemCount() == 5);
        UserCenterFragmentTest.item(main, R.id.fragment_user_center_service_list, 4).performClick();
        return main;
    }

    private static void confirm(int button) {
        // Program.dialogWith finds the showing dialog that contains the given button, so one
        // helper serves both dialog kinds.
        Program.dialogWith(button).findViewById(button).performClick();
    }
}
