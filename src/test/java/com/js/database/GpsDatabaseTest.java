/*
 * Stores three GPS records for two party ids in a fresh GpsDatabase under Robolectric. It then
 * checks counting and listing by party id, updating one row's count, and deleting by id, including
 * a delete of an id that does not exist.
 */
package com.js.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.js.domain.GpsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The GPS store keeps, counts, lists, updates and deletes GPS records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsDatabaseTest {

    /**
     * Builds a record with a fixed device, time and count; only the party and the position vary.
     */
    private static GpsRecord record(String party, String lat, String lng) {
        GpsRecord r = new GpsRecord();
        r.setPartyId(party);
        r.setDeviceId("dev-1");
        r.setLatitude(lat);
        r.setLongitude(lng);
        r.setRealTime("2024-05-01 08:00:00");
        r.setCount("1");
        return r;
    }

    @Test
    public void openInsertCountQueryUpdateDelete() {
        GpsDatabase db = new GpsDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.insert(record("p1", "31.20", "121.40")));
        assertTrue(db.insert(record("p1", "31.30", "121.50")));
        assertTrue(db.insert(record("p2", "30.00", "120.00")));
        assertEquals(2, db.countByPartyId("p1"));

        List<GpsRecord> rows = db.queryByPartyId("p1");
        assertEquals(2, rows.size());
        // The rows for p1 come back in insertion order, so index 0 is the first record stored.
        assertEquals("31.20", rows.get(0).getLatitude());
        assertEquals("121.50", rows.get(1).getLongitude());
        assertEquals("dev-1", rows.get(1).getDeviceId());

        // The row id comes back as a string; only that row's count changes, as the next two checks
        // show.
        assertTrue(db.updateCount(rows.get(1).getRid(), "7"));
        assertEquals("7", db.queryByPartyId("p1").get(1).getCount());
        assertEquals("1", db.queryByPartyId("p1").get(0).getCount());

        // deleteById takes an int, so the string id is parsed; an unknown id returns false and
        // leaves the counts as they were.
        assertTrue(db.deleteById(Integer.parseInt(rows.get(0).getRid())));
        assertFalse(db.deleteById(9999));
        assertEquals(1, db.countByPartyId("p1"));
        assertEquals(1, db.countByPartyId("p2"));
        db.close();
    }
}
