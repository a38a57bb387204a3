package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Stand-in for LitePal's entry point: opens the one SQLite database the models are stored in. */
public class LitePal {
    private static final String DB_NAME = "yogamala.db";
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        // Database name and version are fixed here; LitePal reads both from litepal.xml.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
