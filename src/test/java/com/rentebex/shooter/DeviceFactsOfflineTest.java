/*
 * Runs the address fetch with no look-up server started and checks both fallbacks. Constant.ip
 * must equal MacUtils.getIpAddress, and IpResolver must give MacUtils.getLocalIpAddress.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.config.IpResolver;
import com.zy.advert.polymers.polymer.network.IpFetcher;
import com.zy.advert.polymers.polymer.network.MacUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With no look-up service answering, the address falls back to the device's own.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsOfflineTest {

    @Test
    public void withoutLookUpsTheDevicesOwnAddressIsUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that a value left by earlier code cannot satisfy the check; the fetch itself
        // has to set it.
        Constant.ip = null;

        // The fetch runs on its own thread and is joined, so its result is in place before the
        // asserts read it.
        Thread fetch = new Thread(() -> IpFetcher.getInstance().fetchIp(app, 1));
        fetch.start();
        fetch.join();

        assertEquals(MacUtils.getIpAddress(app), Constant.ip);
        assertEquals(MacUtils.getLocalIpAddress(app), IpResolver.getInstance().getIp(app));
    }
}
