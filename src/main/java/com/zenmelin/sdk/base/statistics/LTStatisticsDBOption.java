/*
 * SQLite store for statistics logs that stay until the server accepts them, behind one lazily made
 * helper bound to the application context. Rows are inserted with a state, switched between
 * waiting and sending in batches named by _id, read back per state, and deleted once sent. Each
 * time the database opens, rows left in sending go back to waiting. The public methods are static
 * synchronized, so they run one at a time.
 */
package com.zenmelin.sdk.base.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmelin.sdk.base.LTBaseDataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志数据库: the statistics logs not yet accepted by the server. A row's state is "0" waiting or
 * "1" sending; rows are named by their _id.
 */
public class LTStatisticsDBOption extends SQLiteOpenHelper {
    private static final String TABLE = "statistics_logs";
    /**
     * Shared helper, built once on first use in db().
     */
    private static LTStatisticsDBOption mHelper;

    private LTStatisticsDBOption(Context context) {
        super(context, "ltbase_statistics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, logid TEXT, logkey TEXT, logval TEXT, state TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Rows an earlier process left in "sending" wait again.
        ContentValues values = new ContentValues();
        values.put("state", "0");
        db.update(TABLE, values, "state = ?", new String[]{"1"});
    }

    /**
     * Uses the collector's activity when the caller gives no context. The helper keeps only the
     * application context, so it does not hold on to an activity.
     */
    private static SQLiteDatabase db(Context context) {
        if (mHelper == null) {
            Context ctx = context != null ? context : LTBaseDataCollector.getInstance().getmActivity();
            mHelper = new LTStatisticsDBOption(ctx.getApplicationContext());
        }
        return mHelper.getWritableDatabase();
    }

    public static synchronized void addStatisticsInfo(String logId, String key, String value, String state, Context context) {
        ContentValues values = new ContentValues();
        values.put("logid", logId);
        values.put("logkey", key);
        values.put("logval", value);
        values.put("state", state);
        db(context).insert(TABLE, null, values);
    }

    /**
     * rowFlags are _id values as strings and also serve as the bind arguments of the IN clause.
     */
    public static synchronized void updataStatisticsInfoMore(Context context, String[] rowFlags, String state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        db(context).update(TABLE, values, inRows(rowFlags), rowFlags);
    }

    public static synchronized void deleteStatisticsInfoMore(Context context, String[] rowFlags) {
        db(context).delete(TABLE, inRows(rowFlags), rowFlags);
    }

    /** {_id, logid, logkey, logval} of every row in the state, oldest first. */
    static synchronized List<String[]> getStatisticsInfo(Context context, String state) {
        List<String[]> rows = new ArrayList<String[]>();
        Cursor cursor = db(context).query(TABLE, new String[]{"_id", "logid", "logkey", "logval"},
                "state = ?", new String[]{state}, null, null, "_id");
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
        }
        cursor.close();
        return rows;
    }

    /**
     * Adds one placeholder per id so the ids bind as arguments; e.g. two ids give "_id IN (?,?)".
     */
    private static String inRows(String[] rowFlags) {
        StringBuilder where = new StringBuilder("_id IN (");
        for (int i = 0; i < rowFlags.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        return where.append(")").toString();
    }
}
