package com.mellelor.cn.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelUtilsTest {

    @Test
    public void apkWithoutChannelBlockFallsBackToDefaultChannel() {
        assertEquals("mellelor", ChannelUtils.getChannel(RuntimeEnvironment.getApplication()));
    }
}
