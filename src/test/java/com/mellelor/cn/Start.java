package com.mellelor.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellelor.cn.activity.GuideActivity;
import com.mellelor.cn.activity.MainActivity;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): runs the real program under Robolectric, its host here, against the
 * stand-in servers on this machine: App, the launcher GuideActivity, then MainActivity. Prints the
 * texts on each screen and writes a screenshot of MainActivity to target/screen-main.png.
 * Not part of the test run: `mvn -B -ntp test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Program.servers();
        System.out.println("shop server: " + Program.shop.baseUrl() + "  loan server: " + Program.loan.baseUrl());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        System.out.println("GuideActivity: " + Program.texts(guide.getWindow().getDecorView()));
        guide.findViewById(R.id.activity_guide_skip_group).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        Program.waitUntil(() -> true);
        System.out.println("MainActivity: " + Program.texts(main.getWindow().getDecorView()));
        File png = new File("target/screen-main.png");
        Program.screenshot(main, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
