/*
 * Checks three AppUtils helpers with small, direct inputs. sortAdMaxToMin reorders ad beans by
 * their order value, highest first. removeParentView detaches only the given view from its parent.
 * stringToInteger turns text into an int and gives 0 for anything that is not a whole number.
 */
package com.zy.advert.basics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void adsAreSortedByOrderHighestFirst() {
        // Gson fills the beans straight from JSON; the 0.5 order only parses if the order field
        // holds fractions, and it must sort below 2 and 10.
        ArrayList<ZyAdBean> ads = new Gson().fromJson(
                "[{\"name\":\"gdt\",\"order\":2},{\"name\":\"sigmob\",\"order\":0.5},{\"name\":\"toutiao\",\"order\":10}]",
                new TypeToken<ArrayList<ZyAdBean>>() { }.getType());

        AppUtils.sortAdMaxToMin(ads);

        assertEquals("toutiao", ads.get(0).getName());
        assertEquals("gdt", ads.get(1).getName());
        assertEquals("sigmob", ads.get(2).getName());
    }

    @Test
    public void aViewLeavesItsParentWithoutTakingItsSiblings() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View sibling = new View(RuntimeEnvironment.getApplication());
        View ad = new View(RuntimeEnvironment.getApplication());
        parent.addView(sibling);
        parent.addView(ad);

        // Only the ad view is detached, and the sibling stays the parent's first and only child.
        AppUtils.removeParentView(ad);

        assertNull(ad.getParent());
        assertEquals(1, parent.getChildCount());
        assertSame(sibling, parent.getChildAt(0));
    }

    @Test
    public void textThatIsNoWholeNumberCountsAsZero() {
        assertEquals(42, AppUtils.stringToInteger("42"));
        assertEquals(-3, AppUtils.stringToInteger("-3"));
        // Trailing letters, an empty string and null all give 0 rather than an exception.
        assertEquals(0, AppUtils.stringToInteger("4x"));
        assertEquals(0, AppUtils.stringToInteger(""));
        assertEquals(0, AppUtils.stringToInteger(null));
    }
}
