/*
 * Checks the SDK user centre reached from MainActivity and the paged message list under
 * Robolectric with the Program servers. The first test needs a login plus certification. It waits
 * for the home amount, opens the centre through the title button's intent and checks the name,
 * masked ID and badges. It then follows the messages intent and returns a result, which must hide
 * the unread badge. The second test binds 21 cards and then drives the list's load-more by
 * scrolling and reporting an idle scroll state by hand.
 */
package com.ixtenex.cn.activity.user;

import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtenex.cn.R;
import com.ixtenex.cn.widget.recyclerview.LRecyclerViewAdapter;
import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.activity.loan.BorrowRecordsActivity;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK user centre shows the user and counts, and the paged messages clear the unread count. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Test
    public void showsTheUserAndReadsTheMessages() throws Exception {
        Intent home = Program.login("centre-user");
        Program.certify();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Program.waitUntil(() -> "5000".equals(text(main, R.id.amount)));
        main.findViewById(R.id.title_right).performClick();
        // The centre is built from the intent that the title button started, so it receives
        // whatever extras MainActivity put there.
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Program.waitUntil(() -> "张三".equals(text(centre, R.id.name)));
        assertEquals("身份证号:1101**********002X", text(centre, R.id.activity_user_center_idcard_tv));
        // The unread badge shows 1 and the loans badge is hidden, so both badges depend on what
        // the server returns for this user.
        assertEquals("1", text(centre, R.id.activity_user_center_messages_thumb_tv));
        assertEquals(View.GONE, centre.findViewById(R.id.activity_user_center_loans_thumb_tv).getVisibility());

        centre.findViewById(R.id.my_message_ll).performClick();
        Intent messages = shadowOf(centre).getNextStartedActivity();
        // The unread count travels to the message list as the "unReadMessageCount" extra.
        assertEquals(1, messages.getIntExtra("unReadMessageCount", 0));
        MessagesActivity list = Robolectric.buildActivity(MessagesActivity.class, messages).setup().get();
        Program.waitUntil(() -> Program.texts(list.findViewById(R.id.activity_msg_recyclerView)).contains("银行卡绑定成功"));
        // Even a cancelled result brings the centre back with the unread badge hidden, after the
        // list has loaded its messages.
        shadowOf(centre).receiveResult(messages, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, centre.findViewById(R.id.activity_user_center_messages_thumb_tv).getVisibility());

        centre.findViewById(R.id.my_borrows_ll).performClick();
        Program.waitUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(BorrowRecordsActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesLoadPageByPage() throws Exception {
        Program.login("messages-pages");
        // Here i runs from 10 to 30, so 21 cards are bound. The test then expects 22 adapter items
        // after the first load and 23 after the next one.
        for (int i = 10; i < 31; i++) {
            Program.bindCard("62220200000000" + i, "13900000003");
        }
        MessagesActivity list = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.activity_msg_recyclerView);
        Program.waitUntil(() -> recycler.getAdapter().getItemCount() == 22);
        recycler.scrollToPosition(21);
        Program.waitUntil(() -> true);
        // Scrolling alone does not report a state change here, so the idle state is passed by hand
        // to make the list check whether it is at its end and load more.
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Program.waitUntil(() -> recycler.getAdapter().getItemCount() == 23);
        recycler.scrollToPosition(22);
        Program.waitUntil(() -> true);
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // After the last page the footer is hidden, and the server's unread count has fallen to 0
        // because the messages were loaded.
        assertEquals(View.GONE, ((LRecyclerViewAdapter) recycler.getAdapter()).getFooterView().getVisibility());
        assertEquals(0, Program.call("messages/unread-count", null).get("content").getAsInt());
    }
}
