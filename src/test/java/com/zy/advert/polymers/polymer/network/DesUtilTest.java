/*
 * Checks which characters of the key DesUtil.decrypt uses, and that it throws rather than return
 * text when the key or the data is wrong.
 */
package com.zy.advert.polymers.polymer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesUtilTest {

    private static final String TEXT = "{\"code\":\"200\",\"msg\":\"配置\"}";

    @Test
    public void aLongKeyDecryptsWithItsCharacters1To8() throws Exception {
        // bcdefghi are characters 1 to 8 of both abcdefghi and Xbcdefghijklmnop, while bcdefghij
        // gives cdefghij, a different key.
        String sealed = DesSeal.seal("bcdefghi", TEXT);

        assertEquals(TEXT, DesUtil.decrypt("abcdefghi", sealed));
        assertEquals(TEXT, DesUtil.decrypt("Xbcdefghijklmnop", sealed));
        assertThrows(Exception.class, () -> DesUtil.decrypt("bcdefghij", sealed));
    }

    @Test
    public void aKeyOfEightCharactersIsUsedWhole() throws Exception {
        assertEquals(TEXT, DesUtil.decrypt("12345678", DesSeal.seal("12345678", TEXT)));
    }

    @Test
    public void dataThatIsNotSealedFails() {
        assertThrows(Exception.class, () -> DesUtil.decrypt("abcdefghi", "bm90IHNlYWxlZA%3D%3D"));
    }
}
