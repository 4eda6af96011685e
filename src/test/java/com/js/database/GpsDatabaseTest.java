package com.js.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.js.domain.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** J23: the GPS store keeps, counts, lists, updates and deletes Event rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsDatabaseTest {

    private static Event event(String party, String lat, String lng) {
        Event e = new Event();
        e.setLabel(party);
        e.setDescription("dev-1");
        e.setStartTime(lat);
        e.setEndTime(lng);
        e.setStatus("2024-05-01 08:00:00");
        e.setExtra("1");
        return e;
    }

    @Test
    public void openInsertCountQueryUpdateDelete() {
        GpsDatabase db = new GpsDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.insert(event("p1", "31.20", "121.40")));
        assertTrue(db.insert(event("p1", "31.30", "121.50")));
        assertTrue(db.insert(event("p2", "30.00", "120.00")));
        assertEquals(2, db.countByPartyId("p1"));

        List<Event> rows = db.queryByPartyId("p1");
        assertEquals(2, rows.size());
        assertEquals("31.20", rows.get(0).getStartTime());
        assertEquals("121.50", rows.get(1).getEndTime());
        assertEquals("dev-1", rows.get(1).getDescription());

        assertTrue(db.updateCount(rows.get(1).getCode(), "7"));
        assertEquals("7", db.queryByPartyId("p1").get(1).getExtra());
        assertEquals("1", db.queryByPartyId("p1").get(0).getExtra());

        assertTrue(db.deleteById(Integer.parseInt(rows.get(0).getCode())));
        assertFalse(db.deleteById(9999));
        assertEquals(1, db.countByPartyId("p1"));
        assertEquals(1, db.countByPartyId("p2"));
        db.close();
    }
}
