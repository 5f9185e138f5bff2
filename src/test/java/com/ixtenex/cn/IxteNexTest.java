/*
 * Robolectric tests of the SDK's entry point. Each test first calls Program.servers(), then
 * IxteNex.execute with merchant parameters, takes the AuthorizationActivity intent that execute
 * started and builds that screen from it. Program.waitUntil then polls until the screen has either
 * finished or shown its retry state.
 */
package com.ixtenex.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.config.SdkConfig;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IxteNex.execute publishes the host's parameters, and AuthorizationActivity trades the merchant token and opens the SDK home. */
@RunWith(RobolectricTestRunner.class)
public class IxteNexTest {

    @Test
    public void executeExchangesTheTokenAndOpensTheHome() throws Exception {
        Program.servers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda is the host callback; it calls loanAvailable for any product id it is given.
        IxteNex.execute(host, "M10001", "s1-token", "key-10001", "yunpu", (productId, listener) -> listener.loanAvailable());
        assertEquals("M10001", SdkConfig.params.getMerchantNo());
        assertEquals("s1-token", SdkConfig.params.getTokenInMerchant());
        Intent auth = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), auth.getComponent().getClassName());

        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class, auth).setup().get();
        // The token exchange completes later, so the test polls until the screen finishes instead
        // of asserting straight after setup.
        Program.waitUntil(activity::isFinishing);
        assertFalse(TextUtils.isEmpty(AppState.tokenKey));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedTokenOffersARetry() throws Exception {
        Program.servers();
        // An empty merchant token, the Application as host and no callback; the started activity
        // is therefore read from the Application's shadow.
        IxteNex.execute(RuntimeEnvironment.getApplication(), "M10001", "", "key-10001", "yunpu", null);
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Program.waitUntil(() -> activity.findViewById(R.id.authorization_retry_btn).isShown());
        // The message reads "merchant parameters missing", and the screen must stay open so the
        // user can retry.
        assertEquals("商户参数缺失", ((TextView) activity.findViewById(R.id.authorization_message)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
