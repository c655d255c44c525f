/*
 * Checks that TrackInfoProvider codes ad types and event names as "1" onward in a fixed order,
 * with "0" for anything else, and that AdTrackAgent's private reverse methods turn each code back
 * into its name.
 */
package com.zy.advert.polymers.polymer.tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class TrackCodesTest {

    /**
     * The reverse methods are private and static, so they are found by name with one String
     * parameter, opened with setAccessible and invoked with no instance; renaming one makes this
     * throw NoSuchMethodException.
     */
    private static String name(String methodName, String code) throws Exception {
        Method method = AdTrackAgent.class.getDeclaredMethod(methodName, String.class);
        method.setAccessible(true);
        return (String) method.invoke(null, code);
    }

    @Test
    public void adTypeCodesTurnBackIntoTheirNames() throws Exception {
        // The array order is the code order: banner is "1" and splash "6".
        String[] types = {"banner", "interstitial", "native", "rewarded_video", "fullscreen_video", "splash"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(String.valueOf(i + 1), TrackInfoProvider.adTypeCode(types[i]));
            assertEquals(types[i], name("adTypeName", TrackInfoProvider.adTypeCode(types[i])));
        }
    }

    @Test
    public void eventCodesTurnBackIntoTheirNames() throws Exception {
        String[] events = {"load_1", "fetch_1", "fail_1", "show_1", "click_1", "close_1", "complete_1"};
        for (int i = 0; i < events.length; i++) {
            assertEquals(String.valueOf(i + 1), TrackInfoProvider.eventTypeCode(events[i]));
            assertEquals(events[i], name("eventTypeName", TrackInfoProvider.eventTypeCode(events[i])));
        }
    }

    @Test
    public void unknownOrEmptyNamesAndCodesAreZero() throws Exception {
        assertEquals("0", TrackInfoProvider.adTypeCode("video"));
        assertEquals("0", TrackInfoProvider.eventTypeCode(""));
        assertEquals("0", TrackInfoProvider.eventTypeCode("tick"));
        // The reverse map also gives "0" rather than throwing, both for a code past the last type
        // and for null.
        assertEquals("0", name("adTypeName", "7"));
        assertEquals("0", name("eventTypeName", null));
    }
}
