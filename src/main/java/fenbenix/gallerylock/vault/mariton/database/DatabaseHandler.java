/*
 * Keeps the intruder log in one SQLite table, and SQLiteOpenHelper creates that table the first
 * time the database is opened. addIntruderData copies the four text fields of an IntruderData into
 * a new row, and SQLite assigns the row id. getAlldata reads every row back into IntruderData
 * objects, highest id first. Each call opens the database on demand through getWritableDatabase or
 * getReadableDatabase, and closeDatabase releases that connection.
 */
package fenbenix.gallerylock.vault.mariton.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The intruder log: database "applock_db" with one table "intruderdata". The delete dialogs use
 * these names directly (one row by "_id", or the whole database file).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "applock_db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file each time it opens
     * it. A higher number sends the open through onUpgrade, which leaves the table unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_INTRUDER = "intruderdata";
    private static final String KEY_ID = "_id";
    private static final String KEY_DATE = "intruder_date";
    private static final String KEY_TIME = "intruder_time";
    private static final String KEY_PACKAGE = "intruder_package";
    private static final String KEY_PATH = "intruder_path";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file does not exist yet. AUTOINCREMENT keeps ids rising
        // and never reuses the id of a deleted row, so ordering by _id gives insertion order. The
        // date and time columns are TEXT, so they would sort only as strings.
        db.execSQL("CREATE TABLE " + TABLE_INTRUDER + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_DATE + " TEXT, "
                + KEY_TIME + " TEXT, "
                + KEY_PACKAGE + " TEXT, "
                + KEY_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * No id is put here, so SQLite picks the next one; a null field is stored as SQL NULL.
     */
    public void addIntruderData(IntruderData data) {
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, data.getIntruder_date());
        values.put(KEY_TIME, data.getIntruder_time());
        values.put(KEY_PACKAGE, data.getIntruder_package());
        values.put(KEY_PATH, data.getIntruder_path());
        getWritableDatabase().insert(TABLE_INTRUDER, null, values);
    }

    /** Every entry, newest first. */
    public List<IntruderData> getAlldata() {
        List<IntruderData> list = new ArrayList<>();
        // The projection order fixes the column indexes 0 to 4 read below, so changing it means
        // changing those reads too.
        Cursor cursor = getReadableDatabase().query(TABLE_INTRUDER,
                new String[]{KEY_ID, KEY_DATE, KEY_TIME, KEY_PACKAGE, KEY_PATH},
                null, null, null, null, KEY_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                IntruderData data = new IntruderData();
                data.setId(cursor.getInt(0));
                data.setIntruder_date(cursor.getString(1));
                data.setIntruder_time(cursor.getString(2));
                data.setIntruder_package(cursor.getString(3));
                data.setIntruder_path(cursor.getString(4));
                list.add(data);
            }
        } finally {
            // The finally block closes the cursor even when a read throws, so no cursor is left
            // open.
            cursor.close();
        }
        return list;
    }

    /**
     * This closes the helper's open database; a later add or read opens it again through the
     * helper.
     */
    public void closeDatabase() {
        close();
    }
}
