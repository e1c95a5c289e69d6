package com.motorola.android.providers.settings;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creating and upgrading settings.db, seen through the provider that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    static Map<String, String> settings() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Map<String, String> rows = new HashMap<>();
        try (Cursor c = resolver.query(MotorolaSettingsProvider.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(c.getColumnIndexOrThrow("name")), c.getString(c.getColumnIndexOrThrow("value")));
            }
        }
        return rows;
    }

    @Test
    public void firstAccessSeedsTheResourceDefaults() {
        Map<String, String> rows = settings();
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getResources()
                .getInteger(R.integer.test_attribute)), rows.get("test_attribute"));
        assertEquals("310", rows.get("cur_country_mcc"));
    }
}
