/*
 * Drives the bound-cards screen under Robolectric against the servers that Program starts, and
 * logs in a new user for each test. The first test must run its steps in order. An add click
 * before certification has to start the face route. The face and ID-card calls then go straight to
 * the server. After them the same click has to start card binding, and a bind plus pause/resume
 * fills the list. The second test binds twenty cards, selects the first, scrolls it away and
 * checks that tapping the last card still enlarges it.
 */
package com.ixtenex.cn.activity.user;

import static com.mellelor.cn.support.Program.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.BindCardStep1Activity;
import com.ixtenex.cn.activity.certificate.FaceVerifyActivity;
import com.mellelor.cn.support.Program;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The bound cards; adding one goes to the face check first, to card binding once face and ID card passed. */
@RunWith(RobolectricTestRunner.class)
public class CardsListActivityTest {

    @Test
    public void listsCardsAndAddsOneAfterCertification() throws Exception {
        // The nanoTime suffix gives each run a user name not used before, so the list starts empty
        // and the "no bound card" toast is the first thing to wait for.
        Program.login("cards-" + System.nanoTime());
        ActivityController<CardsListActivity> controller = Robolectric.buildActivity(CardsListActivity.class).setup();
        CardsListActivity list = controller.get();
        Program.waitUntil(() -> "没有绑定的银行卡".equals(ShadowToast.getTextOfLatestToast()));
        // Anything the screen started while loading is cleared here, so the peek that follows sees
        // only what the click starts.
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.cards_list_btn_wrapper).performClick();
        Program.waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        IntentForResult face = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FaceVerifyActivity.class.getName(), face.intent.getComponent().getClassName());
        // The face route uses request code 22 and the binding route later uses 1, so checking both
        // codes tells the two starts apart as well as their class names.
        assertEquals(22, face.requestCode);

        // The upload answer holds one result per file, and the fileCode of the first one is passed
        // on as bestImg to the face certification.
        String file = call("files", "[{\"content\":\"AAEC\",\"index\":\"0\",\"fileName\":\"face.jpg\"}]")
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonObject("result").get("fileCode").getAsString();
        call("certification/face", "bestImg=" + file);
        call("certification/id-card", "name=Li&idCardNumber=110101199003070011");
        // With face and ID card certified on the server, the same button now has to start binding
        // instead of the face check.
        list.findViewById(R.id.cards_list_btn_wrapper).performClick();
        Program.waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        IntentForResult bind = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BindCardStep1Activity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(1, bind.requestCode);

        Program.bindCard("6228480012345678", "13800003333");
        // The card was bound through the server and not through the screen, so it is only checked
        // after the activity has gone through pause and resume.
        controller.pause().resume();
        RecyclerView cards = list.findViewById(R.id.cards_list_recyclerview);
        // The number is shown in groups of four, so 6228480012345678 becomes "6228 4800 1234
        // 5678", next to the bank name and card type.
        assertEquals(Arrays.asList("中国农业银行", "DEBIT", "6228 4800 1234 5678"), Program.texts(Program.item(cards, 0)));
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    @Test
    public void aCardTappedAfterTheSelectedOneScrolledAwayIsEnlarged() throws Exception {
        Program.login("cards-" + System.nanoTime());
        // Here i runs from 10 to 29, so twenty cards are bound and the two-digit suffix keeps
        // every number the same length, for example 6222020000000010.
        for (int i = 10; i < 30; i++) {
            Program.bindCard("62220200000000" + i, "13900000003");
        }
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.cards_list_recyclerview);
        Program.item(cards, 0).findViewById(R.id.item_cards_list_wrapper).performClick();
        cards.scrollToPosition(19);
        // Waiting until row 0 has no view holder makes sure the selected card's view is gone
        // before the last card is tapped.
        Program.waitUntil(() -> cards.findViewHolderForLayoutPosition(0) == null && cards.findViewHolderForAdapterPosition(19) != null);
        View last = cards.findViewHolderForAdapterPosition(19).itemView.findViewById(R.id.item_cards_list_wrapper);
        last.performClick();
        // Idling 200 ms lets the tap's scale change finish, and a scale of 1.05 marks the enlarged
        // card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1.05f, last.getScaleX(), 0.001f);
    }
}
