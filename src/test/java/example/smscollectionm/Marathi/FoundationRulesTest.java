/*
 * Checks the small shared helpers in one test: count formatting with K and M suffixes, video id
 * extraction from both link forms, telling markup from text that only contains angle brackets, and
 * the login check on stored user ids.
 */
package example.smscollectionm.Marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.DetectHtml;
import util.Utils;

/** The rules the feeds and the post viewer rest on: count texts, video ids, HTML texts, the login check. */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {
    @Test
    public void countsVideoIdsHtmlTextsAndLoginCheck() {
        assertEquals("999", Utils.format(999));
        // 1290 gives 1.2K rather than 1.3K, so the single decimal is cut, not rounded.
        assertEquals("1.2K", Utils.format(1290));
        assertEquals("3.4M", Utils.format(3_400_000));
        assertEquals("dQw4w9WgXcQ", Utils.originalURL("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=4"));
        assertEquals("dQw4w9WgXcQ", Utils.originalURL("https://youtu.be/dQw4w9WgXcQ"));
        assertTrue(DetectHtml.isHtml("<p>Good <b>morning</b></p>"));
        assertFalse(DetectHtml.isHtml("2 < 3 and 5 > 4, a<b & c"));
        assertTrue(Utils.checkUserLoginOrNot("x"));
        // True here for the default id and for an empty one, false for a real id such as 1.
        assertTrue(Utils.checkUserLoginOrNot(""));
        assertFalse(Utils.checkUserLoginOrNot("1"));
    }
}
