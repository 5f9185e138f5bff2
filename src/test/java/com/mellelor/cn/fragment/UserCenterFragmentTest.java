/*
 * Checks the user-centre fragment that MainActivity's "my" tab shows, with users, order counts,
 * products and browsing set up on the shop server first. The open helper stores the cookie in
 * prefs, builds MainActivity, puts the same cookie into the web CookieManager and clicks "my".
 * Tests then wait for the user's name or a toast, because the data arrives from the server. The
 * item and nextUrl helpers are shared with the loan tests: each click starts WebViewActivity for
 * result, and nextUrl reads its "url" extra.
 */
package com.mellelor.cn.fragment;

import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.channey.utils.PrefsHelper;
import com.mellelor.cn.R;
import com.mellelor.cn.activity.MainActivity;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.support.Program;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The user centre shows the user, level, order badges, history and the service grid's links. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    @Test
    public void showsUserBadgesHistoryAndLinks() throws Exception {
        Program.servers();
        String cookie = Program.shop.addUser("张三", "common", true, true);
        // Order counts 2, 0 and 5 are set so the middle badge, with 0, has to be hidden while the
        // other two show their numbers.
        Program.shop.setOrderCounts(cookie, 2, 0, 5);
        int goods = Program.shop.addProduct("茶叶", "88.00", "");
        Program.shop.browse(cookie, goods);
        MainActivity main = open(cookie);
        Program.waitUntil(() -> "张三".equals(text(main, R.id.user_name)));
        View root = main.findViewById(R.id.container);
        assertEquals("普通合伙人", text(main, R.id.vip_type_name));
        assertEquals("2", text(main, R.id.order_menu_thumb1));
        assertEquals(View.GONE, main.findViewById(R.id.order_menu_thumb2).getVisibility());
        assertEquals("5", text(main, R.id.order_menu_thumb3));
        // The size of the service grid depends on the user: six items here, four for a registered
        // member, and five in the loan tests.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.fragment_user_center_service_list)).getAdapter().getItemCount());
        // The browsed product shows its name and price in the history list.
        assertTrue(Program.texts(root).containsAll(Arrays.asList("茶叶", "88.00")));

        main.findViewById(R.id.order_menu1).performClick();
        assertEquals(ApiUrls.Companion.getNotPayOrderList(), nextUrl(main));
        item(main, R.id.fragment_user_center_service_list, 0).performClick();
        assertEquals(ApiUrls.Companion.getBonus(), nextUrl(main));
        item(main, R.id.fragment_user_center_history_list, 0).performClick();
        assertEquals(ApiUrls.Companion.getEntryUrl() + "m=default&c=goods&a=index&id=" + goods, nextUrl(main));

        // A history cookie is added next to the login cookie. Cleaning must hide the list and
        // leave only the login cookie for the entry URL.
        CookieManager.getInstance().setCookie(ApiUrls.Companion.getEntryUrl(), "ECS[history]=" + goods);
        main.findViewById(R.id.fragment_user_center_clean_content).performClick();
        Program.waitUntil(() -> main.findViewById(R.id.fragment_user_center_history_list).getVisibility() == View.GONE);
        assertEquals(cookie, CookieManager.getInstance().getCookie(ApiUrls.Companion.getEntryUrl()));
    }

    @Test
    public void levelsStyleTheHeaderAndDecideTheShopEntry() throws Exception {
        Program.servers();
        MainActivity senior = open(Program.shop.addUser("周九", "senior", false, true));
        Program.waitUntil(() -> "高级合伙人".equals(text(senior, R.id.vip_type_name)));
        assertEquals(View.GONE, senior.findViewById(R.id.user_center_ad_img).getVisibility());
        // For a senior partner the third grid item opens the sale-settings URL, and the header ad
        // is hidden. A registered member sees the ad.
        item(senior, R.id.fragment_user_center_service_list, 2).performClick();
        assertEquals(ApiUrls.Companion.getSaleSet(), nextUrl(senior));

        MainActivity register = open(Program.shop.addUser("吴十", "register", false, false));
        Program.waitUntil(() -> "注册会员".equals(text(register, R.id.vip_type_name)));
        assertEquals(View.VISIBLE, register.findViewById(R.id.user_center_ad_img).getVisibility());
        assertEquals(4, ((RecyclerView) register.findViewById(R.id.fragment_user_center_service_list)).getAdapter().getItemCount());
    }

    @Test
    public void unknownUserGetsTheServersMessage() throws Exception {
        Program.servers();
        // An unknown user id makes the fragment show the server's "please log in" message as a
        // toast.
        open("user_id=999999");
        Program.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Prefs must hold the cookie before the activity is built. The web CookieManager gets it
     * before the "my" click, which shows the user centre.
     */
    static MainActivity open(String cookie) {
        PrefsHelper.INSTANCE.putString(RuntimeEnvironment.getApplication(), "cookie", cookie);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CookieManager.getInstance().setCookie(ApiUrls.Companion.getEntryUrl(), cookie);
        main.findViewById(R.id.navigation_bar_menu4).performClick();
        return main;
    }

    static View item(MainActivity main, int list, int position) {
        return Program.item(main.findViewById(list), position);
    }

    /**
     * This reads and consumes the next start-for-result, so each call checks one click.
     */
    static String nextUrl(MainActivity main) {
        return shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("url");
    }
}
