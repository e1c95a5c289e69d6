/*
 * Tests query, insert, update, delete and getType on the settings table through the application's
 * resolver. Each test checks the rows, the URIs recorded by Robolectric's shadow resolver, and the
 * sys.mot_settings_secure_version property. That property is read before and after the writes, and
 * only the difference counts. column reads one column from a query. idOf finds a row's _id by its
 * name. notified lists every URI notified so far. The rows used, such as lock_timer, lock_type and
 * cur_country_*, come from the defaults seeded on first access.
 */
package com.motorola.android.providers.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Query, insert, update, delete and type through the application's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class MotorolaSettingsProviderTest {
    private static final Uri SETTINGS = MotorolaSettingsProvider.CONTENT_URI;
    /**
     * This path shares the provider's authority but matches no table. Update and delete on it
     * return 0, and getType on it throws.
     */
    private static final Uri OTHER = Uri.parse("content://com.motorola.android.providers.settings/other");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static long version() {
        // Reads 0 when the property is unset. The tests only compare differences, so the starting
        // value does not matter.
        return SystemProperties.getLong("sys.mot_settings_secure_version", 0);
    }

    /**
     * Collects one column in cursor order. getColumnIndexOrThrow throws if the projection left
     * that column out.
     */
    private List<String> column(Uri uri, String[] projection, String where, String[] args,
            String sort, String name) {
        List<String> values = new ArrayList<>();
        try (Cursor c = resolver.query(uri, projection, where, args, sort)) {
            while (c.moveToNext()) {
                values.add(c.getString(c.getColumnIndexOrThrow(name)));
            }
        }
        return values;
    }

    private long idOf(String name) {
        // The name is unique, so the list has at most one entry. get(0) throws if the name is
        // missing.
        return Long.parseLong(column(SETTINGS, null, "name = ?", new String[] {name}, null, "_id").get(0));
    }

    private List<Uri> notified() {
        List<Uri> uris = new ArrayList<>();
        // The list grows for the whole test, so contains finds any earlier notification, not only
        // the latest.
        for (ShadowContentResolver.NotifiedUri n : shadowOf(resolver).getNotifiedUris()) {
            uris.add(n.uri);
        }
        return uris;
    }

    @Test
    public void queryOrdersByIdUnlessASortIsGiven() {
        List<String> ids = column(SETTINGS, null, null, null, null, "_id");
        // More than one row means the loop checks at least one pair.
        assertTrue(ids.size() > 1);
        for (int i = 1; i < ids.size(); i++) {
            // Strictly rising ids show that the default order is by _id.
            assertTrue(Long.parseLong(ids.get(i - 1)) < Long.parseLong(ids.get(i)));
        }
        List<String> names = column(SETTINGS, null, null, null, "name DESC", "name");
        for (int i = 1; i < names.size(); i++) {
            // The comparison is strict because names are unique. Together with the loop, it shows
            // the given sort replaces the default order.
            assertTrue(names.get(i - 1).compareTo(names.get(i)) > 0);
        }
    }

    @Test
    public void querySelectsColumnsAndRows() {
        try (Cursor c = resolver.query(SETTINGS, new String[] {"value"}, "name = ?",
                new String[] {"cur_country_mcc"}, null)) {
            assertArrayEquals(new String[] {"value"}, c.getColumnNames());
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("310", c.getString(0));
        }
        long id = idOf("lock_timer");
        // A URI ending in a row's id selects only that row.
        assertEquals(List.of("lock_timer"),
                column(ContentUris.withAppendedId(SETTINGS, id), null, null, null, null, "name"));
    }

    @Test
    public void insertReplacesTheNameNotifiesAndRaisesTheVersion() {
        long before = version();
        ContentValues values = new ContentValues();
        values.put("name", "lock_timer");
        values.put("value", "30");
        Uri first = resolver.insert(SETTINGS, values);
        values.put("value", "45");
        // The name column replaces on conflict, so the second insert gets a new id. That is why
        // first differs from second, and why only "45" remains.
        Uri second = resolver.insert(SETTINGS, values);

        assertEquals(ContentUris.withAppendedId(SETTINGS, idOf("lock_timer")), second);
        assertFalse(first.equals(second));
        assertEquals(List.of("45"), column(SETTINGS, null, "name = 'lock_timer'", null, null, "value"));
        // The notification carries the row's name, not its id.
        assertTrue(notified().contains(Uri.withAppendedPath(SETTINGS, "lock_timer")));
        // Each insert raises the version by one, so two inserts give +2.
        assertEquals(before + 2, version());
    }

    @Test
    public void updateBySelectionAndById() {
        long before = version();
        ContentValues values = new ContentValues();
        values.put("value", "45");
        assertEquals(1, resolver.update(SETTINGS, values, "name = ?", new String[] {"lock_timer"}));
        assertEquals(before + 1, version());
        // Update by selection notifies the table URI, and update by id notifies that row's URI.
        assertTrue(notified().contains(SETTINGS));

        Uri item = ContentUris.withAppendedId(SETTINGS, idOf("lock_type"));
        values.put("value", "2");
        assertEquals(1, resolver.update(item, values, null, null));
        assertTrue(notified().contains(item));
        // Sorting by name puts lock_timer before lock_type ("i" < "y"), so the values come out as
        // 45 then 2.
        assertEquals(List.of("45", "2"), column(SETTINGS, null, "name in ('lock_timer', 'lock_type')",
                null, "name", "value"));

        // The update on OTHER counts 0 rows, and the version stays at +2 across all three updates.
        assertEquals(0, resolver.update(OTHER, values, null, null));
        assertEquals(before + 2, version());
    }

    @Test
    public void deleteBySelectionAndById() {
        int rows = column(SETTINGS, null, null, null, null, "_id").size();
        long before = version();
        // The pattern matches cur_country_name and cur_country_ndd, so two rows are deleted.
        assertEquals(2, resolver.delete(SETTINGS, "name like 'cur_country_n%'", null));
        assertEquals(before + 1, version());
        assertTrue(notified().contains(SETTINGS));

        Uri item = ContentUris.withAppendedId(SETTINGS, idOf("lock_timer"));
        assertEquals(1, resolver.delete(item, null, null));
        assertTrue(notified().contains(item));

        assertEquals(0, resolver.delete(OTHER, null, null));
        // The row is already gone, so this returns 0. Neither zero-row delete raises the version.
        assertEquals(0, resolver.delete(item, null, null));
        assertEquals(before + 2, version());
        // Three rows are gone in all: two by selection and one by id.
        assertEquals(rows - 3, column(SETTINGS, null, null, null, null, "_id").size());
    }

    @Test
    public void typeOfTheTableAndOfARow() {
        // The table URI gets the dir type and a row URI gets the item type. OTHER matches neither,
        // so getType throws, and fail() runs only if no exception came.
        assertEquals("vnd.android.cursor.dir/settings", resolver.getType(SETTINGS));
        assertEquals("vnd.android.cursor.item/settings",
                resolver.getType(ContentUris.withAppendedId(SETTINGS, 3)));
        try {
            resolver.getType(OTHER);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
