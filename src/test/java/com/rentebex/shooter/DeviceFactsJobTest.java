/*
 * Checks the facts carried by reports and requests against where they come from. It waits for
 * startup to fill the public address, the cached local address and the first report, switches the
 * shadow network to Wi-Fi, then sends a launch report. That report's fields are compared with the
 * cached terminal id and user agent and the resolved address. It also recomputes the banner
 * request sign and reads the carrier name after a SIM operator is set.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.config.IpResolver;
import com.zy.advert.polymers.polymer.network.DeviceInfo;
import com.zy.advert.polymers.polymer.tracking.AdTrackAgent;
import com.zy.advert.polymers.polymer.wrapper.RequestParams;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import adserver.AdServer;

/**
 * The device id, public address, user agent and network type that go out with the reports,
 * and the signs of the requests.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void reportsAndRequestsCarryTheDevicesFacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Startup already sends one report, so the report sent after the network switch is the
        // second.
        runUntil(() -> Constant.ip != null && Cache.getInstance(app).get("localIp") != null && AdServer.reports().size() == 1, 10);
        // Set only after the first report, so the Wi-Fi state shows in the second report's
        // net_type, expected below as "1".
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        AdTrackAgent.getInstance().trackAppLaunch(app);
        runUntil(() -> AdServer.reports().size() == 2, 10);

        // Index 1 is the report from the explicit trackAppLaunch call.
        Map<String, String> report = AdServer.reports().get(1);
        String deviceId = AppUtils.getDeviceId(app);
        assertEquals(deviceId, Cache.getInstance(app).get("terminalId"));
        assertEquals(deviceId, report.get("imei"));
        assertEquals("127.0.0.1", report.get("net_ip"));
        assertEquals("127.0.0.1", IpResolver.getInstance().getIp(app));
        assertEquals("1", report.get("net_type"));
        assertFalse(report.get("user_agent").isEmpty());
        assertEquals(Cache.getInstance(app).get("userAgent"), report.get("user_agent"));
        // The expected sign is the SHA-256 of channel, ad type and app key run together: "50001" +
        // "banner" + "YOUR_APP_KEY".
        byte[] sign = MessageDigest.getInstance("SHA-256").digest("50001bannerYOUR_APP_KEY".getBytes(StandardCharsets.UTF_8));
        // %064x pads to 64 hex digits, keeping leading zeros that the BigInteger's own hex form
        // would drop when the digest starts with a zero byte.
        assertEquals(String.format("%064x", new BigInteger(1, sign)), RequestParams.getInstance().getAdParams("banner").get("sign"));

        // The carrier is named whichever fact is asked first.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // Called only for its effect on the carrier name; its result is not checked.
        DeviceInfo.getCountryIso(app);
        assertEquals("中国移动", DeviceInfo.getSimOperator(app));
    }
}
