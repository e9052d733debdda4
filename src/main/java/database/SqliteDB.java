/*
 * Keeps the synced language strings in one local table, reached through a single process-wide
 * helper built on the application context. Callers read every row as a cursor, clear the table,
 * and refill it in bulk. server_id has no key or unique rule, so inserting an id that is already
 * stored adds a second row instead of replacing the first.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

/**
 * Local store of the language strings synced from the server: one table of (server id, text).
 */
public class SqliteDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_local_data.db";
    /**
     * Raising this runs onUpgrade, which drops the table, so every stored string is lost and has
     * to be inserted again.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_LNG = "tbl_language_string";
    private static final String COL_SERVER_ID = "server_id";
    private static final String COL_LNG_STRING = "lng_string";

    private static SqliteDB instance;

    /**
     * Synchronized so two threads reaching first use together can't each build a helper.
     */
    public static synchronized SqliteDB getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteDB(context.getApplicationContext());
        }
        return instance;
    }

    private SqliteDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LNG + " (" + COL_SERVER_ID + " INTEGER, " + COL_LNG_STRING + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LNG);
        onCreate(db);
    }

    /*all language strings: column 0 server id, column 1 text*/
    public Cursor ShowTableLngStrList() {
        // The caller gets an open cursor and must close it; with no ORDER BY, row order is not
        // guaranteed.
        return getReadableDatabase().rawQuery("SELECT " + COL_SERVER_ID + ", " + COL_LNG_STRING + " FROM " + TABLE_LNG, null);
    }

    public void DeleteLanguageTable() {
        getWritableDatabase().delete(TABLE_LNG, null, null);
    }

    /*insert every entry of the map in one transaction*/
    public void InsertBulkLngStr(SparseArray<String> lngStrings) {
        SQLiteDatabase db = getWritableDatabase();
        // One compiled statement serves every row, with bindings cleared each pass. The batch
        // commits once; an exception, such as bindString refusing a null text, skips
        // setTransactionSuccessful, so endTransaction rolls back the whole batch. An empty map
        // commits an empty transaction.
        SQLiteStatement statement = db.compileStatement("INSERT INTO " + TABLE_LNG + " (" + COL_SERVER_ID + ", " + COL_LNG_STRING + ") VALUES (?, ?)");
        db.beginTransaction();
        try {
            for (int i = 0; i < lngStrings.size(); i++) {
                statement.clearBindings();
                statement.bindLong(1, lngStrings.keyAt(i));
                statement.bindString(2, lngStrings.valueAt(i));
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
