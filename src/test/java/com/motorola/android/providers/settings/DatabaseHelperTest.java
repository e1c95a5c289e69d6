/*
 * Checks how settings.db is first filled and later upgraded by reading every row through the
 * provider's content URI into a name-to-value map. settings() is the reader shared by all tests,
 * and its first call is what opens the database. Because of that, each test sets up its starting
 * state before that call: the phone type, the overlay folder property, or an older database file
 * written by oldDatabase.
 */
package com.motorola.android.providers.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Creating and upgrading settings.db, seen through the provider that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearOverlay() {
        // The overlay folder is given through a JVM-wide system property that outlives the test,
        // so clearing it here keeps it out of other tests.
        System.clearProperty("flex.overlay.dir");
    }

    /**
     * Returns every row as name to value. A null value is stored under its name, so containsKey
     * still tells an absent key from a null one.
     */
    static Map<String, String> settings() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> rows = new HashMap<>();
        try (Cursor c = context.getContentResolver().query(MotorolaSettingsProvider.CONTENT_URI,
                null, null, null, null)) {
            // A null cursor would throw here, so this helper expects the provider to always answer
            // the query.
            while (c.moveToNext()) {
                rows.put(c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("value")));
            }
        }
        return rows;
    }

    @Test
    public void firstAccessSeedsTheResourceDefaults() {
        Map<String, String> rows = settings();
        // The expected value is read from the resource itself, so the test follows whatever that
        // resource holds.
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getResources()
                .getInteger(R.integer.test_attribute)), rows.get("test_attribute"));
        assertEquals("310", rows.get("cur_country_mcc"));
        // a GSM phone: no CDMA keys
        assertFalse(rows.containsKey("restriction_lock"));
        assertFalse(rows.containsKey("call_connect_tone"));
    }

    @Test
    public void defaultsKeepTheFormsThatTheLoadersGive() {
        Map<String, String> rows = settings();
        // def_secure_networks_available_notification_on is true, enable_download_wallpaper false
        assertEquals("1", rows.get("wifi_networks_secure_available_notification_on"));
        assertEquals("false", rows.get("enable_download_wallpaper"));
        assertEquals("0", rows.get("viewserver_in_securebuild_enabled"));
        // Each country key must exist and must equal its ref_country_ counterpart. Passing the key
        // as the message names the suffix that failed.
        for (String key : new String[] {"mcc", "code", "name", "idd", "ndd", "area_code", "mdn_len"}) {
            assertTrue(key, rows.containsKey("cur_country_" + key));
            assertEquals(key, rows.get("ref_country_" + key), rows.get("cur_country_" + key));
        }
    }

    @Test
    public void cdmaPhoneGetsTheCdmaKeys() {
        // The phone type must be set before the first access, because that access seeds the
        // defaults.
        shadowOf(TelephonyManager.getDefault()).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        Map<String, String> cdma = settings();
        assertEquals("0", cdma.get("restriction_lock"));
        assertEquals("1", cdma.get("call_connect_tone"));
    }

    @Test
    public void overlayReplacesADefaultAndAddsAKey() throws Exception {
        // lock_timer replaces a default, and carrier_key is a new key. test_attribute still reads
        // 1, which shows the other defaults remain.
        Files.write(folder.newFile("settings.properties").toPath(),
                "lock_timer=15\ncarrier_key=abc\n".getBytes(StandardCharsets.UTF_8));
        // The property is set after the file is written and before settings() first opens the
        // database.
        System.setProperty("flex.overlay.dir", folder.getRoot().getPath());
        Map<String, String> rows = settings();
        assertEquals("15", rows.get("lock_timer"));
        assertEquals("abc", rows.get("carrier_key"));
        assertEquals("1", rows.get("test_attribute"));
    }

    /** An old settings.db at the given version, as a device holds it, with the given rows. */
    private static void oldDatabase(int version, String... namesAndValues) {
        // The file is written at the path the provider opens, before any access, so the provider
        // finds an existing database at this version and upgrades it instead of creating a new
        // one.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("settings.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Because name is UNIQUE ON CONFLICT REPLACE, a name given twice keeps only its last
        // value.
        db.execSQL("CREATE TABLE settings ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT UNIQUE ON CONFLICT REPLACE, value TEXT);");
        // The arguments must come in pairs. An odd count reads past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            db.execSQL("INSERT INTO settings(name, value) VALUES (?, ?);",
                    new Object[] {namesAndValues[i], namesAndValues[i + 1]});
        }
        // SQLite stores this as user_version, which the open helper compares with its own version
        // to decide where the upgrade starts.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void upgradeFromVersionOneWalksEveryBlock() {
        // lock_timer keeps 30, and test_attribute stays absent, so the upgrade changes only the
        // keys it names and does not seed all defaults.
        oldDatabase(1, "ice_isenabled", "1", "device_keyboard_feature_enabled", "1",
                "mms_mml_server", "mms.example", "keyboard_layout_external", "qwerty",
                "lock_timer", "30");
        Map<String, String> rows = settings();
        assertEquals("0", rows.get("ice_isenabled"));
        assertFalse(rows.containsKey("device_keyboard_feature_enabled"));
        assertFalse(rows.containsKey("mms_mml_server"));
        assertFalse(rows.containsKey("keyboard_layout_external"));
        assertEquals("Android", rows.get("wifi_p2p_device_name"));
        assertEquals("0", rows.get("pointer_acceleration"));
        assertEquals("0", rows.get("enable_mo_sms_over_ims"));
        assertEquals("30", rows.get("lock_timer"));
        assertFalse(rows.containsKey("test_attribute"));
    }

    @Test
    public void upgradeStartsAtTheDatabaseVersion() {
        // Starting at 22 skips the earlier steps. ice_isenabled and keyboard_layout_external keep
        // their values and wifi_p2p_device_name is not added, while a later step still adds
        // ftr_fdn_notify_enabled.
        oldDatabase(22, "ice_isenabled", "1", "keyboard_layout_external", "qwerty");
        Map<String, String> rows = settings();
        assertEquals("1", rows.get("ice_isenabled"));
        assertEquals("qwerty", rows.get("keyboard_layout_external"));
        assertEquals("0", rows.get("ftr_fdn_notify_enabled"));
        assertFalse(rows.containsKey("wifi_p2p_device_name"));
    }
}
