package example.smscollectionm.Marathi;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.SparseArray;

import database.SqliteDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.DetectHtmlNewData;
import util.UtilsData;

/** The shared rules the screens rest on. */
public class FoundationRulesTest extends BackendTestBase {
    @Test
    public void countsVideoIdsAndHtmlTexts() {
        assertEquals("999", UtilsData.format(999));
        assertEquals("1.2K", UtilsData.format(1290));
        assertEquals("3.4M", UtilsData.format(3_400_000));
        assertEquals("dQw4w9WgXcQ", UtilsData.originalURL("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=4"));
        assertEquals("dQw4w9WgXcQ", UtilsData.originalURL("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertTrue(DetectHtmlNewData.isHtml("<p>Good <b>morning</b></p>"));
        assertTrue(DetectHtmlNewData.isHtml("Tom &amp; Jerry"));
        assertFalse(DetectHtmlNewData.isHtml("2 < 3 and 5 > 4, a<b & c"));
    }

    @Test
    public void loginCheckAndLogoutKeepTheLanguage() {
        assertTrue(UtilsData.checkUserLoginOrNot("x"));
        assertTrue(UtilsData.checkUserLoginOrNot(" "));
        assertFalse(UtilsData.checkUserLoginOrNot("1"));
        loginAs("1", "tok-priya-1");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("k", Context.MODE_PRIVATE);
        prefs.edit().putString("extra_lng_code", "mr").putInt("extra_lng_synch_code", 3).apply();
        UtilsData.UserPrefLogout(RuntimeEnvironment.getApplication());
        assertTrue(UtilsData.checkUserLoginOrNot(prefs.getString("extra_user_id", "x")));
        assertFalse(prefs.contains("extra_access_token"));
        assertEquals("mr", prefs.getString("extra_lng_code", "en"));
        assertEquals(3, prefs.getInt("extra_lng_synch_code", 0));
    }

    @Test
    public void languageTableIsReplacedOnSync() {
        SqliteDB db = SqliteDB.getInstance(RuntimeEnvironment.getApplication());
        SparseArray<String> texts = new SparseArray<>();
        texts.put(67, "No internet");
        texts.put(71, "Nothing's here");
        db.InsertBulkLngStr(texts);
        db.DeleteLanguageTable();
        db.InsertBulkLngStr(texts);
        try (Cursor c = db.ShowTableLngStrList()) {
            assertEquals(2, c.getCount());
            c.moveToPosition(1);
            assertEquals(71, c.getInt(0));
            assertEquals("Nothing's here", c.getString(1));
        }
    }
}
