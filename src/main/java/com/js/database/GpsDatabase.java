package com.js.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.js.domain.Event;

import java.util.ArrayList;
import java.util.List;

public class GpsDatabase {

	private static final String TAG = "DBAdapter";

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
		database = helper.getReadableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	public synchronized boolean insert(Event event) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("partyid", event.getLabel());
		initialValues.put("deviceid", event.getDescription());
		initialValues.put("latitude", event.getStartTime());
		initialValues.put("longitude", event.getEndTime());
		initialValues.put("realtime", event.getStatus());
		initialValues.put("count", event.getExtra());
		return database.insert("GPS", null, initialValues) > 0;
	}

	public synchronized int countByPartyId(String partyid) {
		int result = 0;
		String selectSql = "";
		selectSql += "SELECT COUNT(*) FROM GPS WHERE partyid= ?";
		Cursor cursor = database.rawQuery(selectSql, new String[] { String.valueOf(partyid) });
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

	public synchronized List<Event> queryByPartyId(String partyId) {
		String selectSql = "";
		selectSql += "SELECT rid,partyid,deviceid,latitude,longitude,realtime,count FROM GPS WHERE partyid= ?"
				+ " ORDER BY rid LIMIT 0,10";
		Cursor c = database.rawQuery(selectSql, new String[] { String.valueOf(partyId) });
		List<Event> list = new ArrayList<Event>();
		while (c.moveToNext()) {
			Event event = new Event();
			event.setCode(c.getString(0));
			event.setLabel(c.getString(1));
			event.setDescription(c.getString(2));
			event.setStartTime(c.getString(3));
			event.setEndTime(c.getString(4));
			event.setStatus(c.getString(5));
			event.setExtra(c.getString(6));
			list.add(event);
		}
		c.close();
		return list;
	}

	public synchronized boolean updateCount(String rid, String carno) {
		ContentValues contentValues = new ContentValues();
		String whereClause = "rid" + "=?";
		String[] whereArgs = new String[] { rid };
		contentValues.put("count", carno);
		return database.update("GPS", contentValues, whereClause, whereArgs) > 0;
	}
}
