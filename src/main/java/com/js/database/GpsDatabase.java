/*
 * Stores GPS records in a local SQLite table named GPS and reads them back by party id. The
 * constructor opens the database right away through the helper, which creates the table on first
 * use and drops and recreates it when the version changes. Every data method is synchronized on
 * the instance, so threads sharing one GpsDatabase take turns. All columns except rid are TEXT, so
 * coordinates, times and counts go in and come out as strings.
 */
package com.js.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.js.domain.GpsRecord;

import java.util.ArrayList;
import java.util.List;

public class GpsDatabase {

	private static final String TAG = "DBAdapter";

	/**
	 * Raising DATABASE_VERSION triggers onUpgrade, which deletes every stored row.
	 */
	private static final String DATABASE_NAME = "tf56DB";
	private static final int DATABASE_VERSION = 1;

	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS GPS"
			+ "(rid INTEGER PRIMARY KEY AUTOINCREMENT, partyid TEXT, deviceid TEXT, latitude TEXT, longitude TEXT , realtime TEXT , count TEXT)";

	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase database;

	public GpsDatabase(Context context) {
		this.context = context;
		helper = new DatabaseHelper(this.context);
		open();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
			database.execSQL(CREATE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ","
					+ "which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS GPS");
			onCreate(db);
		}
	}

	public GpsDatabase open() throws SQLException {
		// Called by the constructor; every data method below uses this handle, so it must be set
		// first.
		database = helper.getReadableDatabase();
		return this;
	}

	public void close() {
		// After close the stored handle is stale; call open again before further use.
		helper.close();
	}

	public synchronized boolean insert(GpsRecord record) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("partyid", record.getPartyId());
		initialValues.put("deviceid", record.getDeviceId());
		initialValues.put("latitude", record.getLatitude());
		initialValues.put("longitude", record.getLongitude());
		initialValues.put("realtime", record.getRealTime());
		initialValues.put("count", record.getCount());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so false means nothing
		// was stored.
		return database.insert("GPS", null, initialValues) > 0;
	}

	public synchronized int countByPartyId(String partyid) {
		int result = 0;
		String selectSql = "";
		selectSql += "SELECT COUNT(*) FROM GPS WHERE partyid= ?";
		Cursor cursor = database.rawQuery(selectSql, new String[] { String.valueOf(partyid) });
		// COUNT(*) yields exactly one row, so the loop body runs once; result stays 0 only if no
		// row comes back.
		while (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	public synchronized boolean deleteById(int rid) {
		String whereClause = "rid" + "=?";
		String[] whereArgs = new String[] { rid + "" };
		return database.delete("GPS", whereClause, whereArgs) > 0;
	}

	public synchronized List<GpsRecord> queryByPartyId(String partyId) {
		String selectSql = "";
		// Returns at most 10 rows, those with the lowest rids, i.e. the earliest inserted. With 25
		// matching rows only the first 10 come back, and later ones appear only once earlier rows
		// are deleted.
		selectSql += "SELECT rid,partyid,deviceid,latitude,longitude,realtime,count FROM GPS WHERE partyid= ?"
				+ " ORDER BY rid LIMIT 0,10";
		Cursor c = database.rawQuery(selectSql, new String[] { String.valueOf(partyId) });
		List<GpsRecord> list = new ArrayList<GpsRecord>();
		while (c.moveToNext()) {
			GpsRecord record = new GpsRecord();
			// rid comes back as a string even though the column is INTEGER.
			record.setRid(c.getString(0));
			record.setPartyId(c.getString(1));
			record.setDeviceId(c.getString(2));
			record.setLatitude(c.getString(3));
			record.setLongitude(c.getString(4));
			record.setRealTime(c.getString(5));
			record.setCount(c.getString(6));
			list.add(record);
		}
		c.close();
		return list;
	}

	/**
	 * Returns false when no row has that rid.
	 */
	public synchronized boolean updateCount(String rid, String count) {
		ContentValues contentValues = new ContentValues();
		String whereClause = "rid" + "=?";
		String[] whereArgs = new String[] { rid };
		contentValues.put("count", count);
		return database.update("GPS", contentValues, whereClause, whereArgs) > 0;
	}
}
