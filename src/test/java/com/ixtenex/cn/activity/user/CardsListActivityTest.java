package com.ixtenex.cn.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtenex.cn.IxteNex;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.activity.certificate.BindCardStep1Activity;
import com.ixtenex.cn.activity.certificate.FaceVerifyActivity;
import com.ixtenex.cn.config.AppState;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** S13: the bound cards; adding one goes to the face check first, to card binding once face and ID card passed. */
@RunWith(RobolectricTestRunner.class)
public class CardsListActivityTest {

    @Test
    public void listsCardsAndAddsOneAfterCertification() throws Exception {
        Program.servers();
        IxteNex.execute(RuntimeEnvironment.getApplication(), "M10001", "cards-" + System.nanoTime(), "key-10001", "yunpu", null);
        Robolectric.buildActivity(AuthorizationActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Program.waitUntil(() -> !AppState.tokenKey.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ActivityController<CardsListActivity> controller = Robolectric.buildActivity(CardsListActivity.class).setup();
        CardsListActivity list = controller.get();
        Program.waitUntil(() -> "没有绑定的银行卡".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.cards_list_btn_wrapper).performClick();
        Program.waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        IntentForResult face = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FaceVerifyActivity.class.getName(), face.intent.getComponent().getClassName());
        assertEquals(22, face.requestCode);

        String file = call("files", "application/json", "[{\"content\":\"AAEC\",\"index\":\"0\",\"fileName\":\"face.jpg\"}]")
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonObject("result").get("fileCode").getAsString();
        call("certification/face", FORM, "bestImg=" + file);
        call("certification/id-card", FORM, "name=Li&idCardNumber=110101199003070011");
        list.findViewById(R.id.cards_list_btn_wrapper).performClick();
        Program.waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        IntentForResult bind = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(BindCardStep1Activity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(1, bind.requestCode);

        call("bank-cards/sms", FORM, "cardNumber=6228480012345678&phone=13800003333");
        call("bank-cards/sms", FORM, "cardNumber=6228480012345678&phone=" + Program.loan.lastSmsCode("13800003333"));
        controller.pause().resume();
        RecyclerView cards = list.findViewById(R.id.cards_list_recyclerview);
        Program.waitUntil(() -> cards.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(java.util.Arrays.asList("中国农业银行", "DEBIT", "6228 4800 1234 5678"),
                Program.texts(cards.findViewHolderForAdapterPosition(0).itemView));
    }

    private static final String FORM = "application/x-www-form-urlencoded";

    private static JsonObject call(String path, String type, String body) throws Exception {
        Request request = new Request.Builder().url(Program.loan.baseUrl() + path).header("Authorization", "Bearer " + AppState.tokenKey)
                .post(RequestBody.create(MediaType.get(type), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), "0", answer.get("code").getAsString());
            return answer;
        }
    }
}
