package com.mellelor.cn.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Test
    public void apkWithoutChannelBlockFallsBackToDefaultChannel() {
        assertEquals("mellelor", ChannelUtils.getChannel(RuntimeEnvironment.getApplication()));
    }
}
