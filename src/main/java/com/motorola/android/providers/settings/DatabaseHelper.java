/*
 * Creates and migrates the settings.db SQLite database, whose single settings table holds
 * name/value text pairs. On first creation onCreate builds the table, inserts one test row, runs
 * loadSettings to copy dozens of defaults out of the app's resources, then passes the table to
 * OverlayHelper. On a version change onUpgrade walks a ladder of steps from the stored version
 * upward, each step inserting new keys or deleting retired ones. Each loader compiles its own
 * statement, writes through loadSetting or removeSetting, logs and swallows any exception, and
 * closes the statement. Because name is UNIQUE ON CONFLICT REPLACE, writing an existing name
 * replaces its row instead of failing.
 */
package com.motorola.android.providers.settings;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.motorola.flex.OverlayHelper;

/**
 * SQLiteOpenHelper subclass; the framework decides whether onCreate or onUpgrade runs by comparing
 * the version stored in the file with the one passed to super.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Context kept for resource lookups; every loader reads its default values through
     * mContext.getResources(), and onCreate hands it to OverlayHelper.
     */
    protected Context mContext;

    /**
     * Opens settings.db with the default cursor factory at schema version 28; raising that number
     * makes the framework call onUpgrade with the stored version, so each bump needs a matching
     * step at the end of the onUpgrade ladder.
     */
    public DatabaseHelper(Context context) {
        super(context, "settings.db", null, 28);
        mContext = context;
    }

    /**
     * Runs only when the database file does not exist yet, inside the transaction the framework
     * opens for it. Because every loader catches its own exceptions, onCreate returns normally
     * even when some defaults failed, and the partial set is committed together with the new
     * version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The name column is UNIQUE ON CONFLICT REPLACE, so a later insert of an existing name
        // deletes the old row and adds a new one with a fresh _id instead of raising a constraint
        // error; every loader relies on this to overwrite values, and INSERT OR REPLACE behaves
        // the same as plain INSERT on this table.
        db.execSQL(String.format(
                "CREATE TABLE %s ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE ON CONFLICT" + " REPLACE, value TEXT" + ");", "settings"));

        // Load defaults
        loadDefaults(db);

        // Load settings
        loadSettings(db);

        // Runs after every default row is in place; nothing in onCreate writes to the table after
        // this call, so whatever it changes stays as the final state of a new database.
        OverlayHelper overlayHelper = new OverlayHelper(mContext);
        overlayHelper.apply(db, "settings");
    }

    /**
     * Migrates an existing database one version at a time: each block checks the current value of
     * oldV, applies that version's changes and advances oldV, so a database at version 3 runs
     * steps 3, 4 and onward through 27 in one call. newV is never read, and a stored version
     * outside 1 to 27 matches no block and leaves the data untouched. Step failures are logged
     * inside the loaders, so the upgrade still completes. New databases skip this method entirely,
     * so a key added here reaches fresh installs only if loadSettings loads it too.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        if (1 == oldV) {
            // Version 1 to 2 adds the quick SMS and entitlement keys and rebuilds the three
            // contacts keys from current resources.
            loadQuickSmsSettings(db);
            renewContactSettings(db);
            loadEntitlementSettings(db);
            // Setting oldV here makes the next block's test true; this chaining is what lets a
            // single call walk every remaining step, and any block that did not advance oldV would
            // stop all steps after it.
            oldV = 2;
        }
        if (2 == oldV) {
            loadSmartDialerSettings(db);
            oldV = 3;
        }
        if (3 == oldV) {
            loadDataRoamingAccessSettings(db);
            loadDataOffloadSettings(db);
            oldV = 4;
        }
        if (4 == oldV) {
            loadServiceResetSettings(db);
            oldV = 5;
        }
        if (5 == oldV) {
            loadPowerSaverSettings(db);
            oldV = 6;
        }
        if (6 == oldV) {
            loadDemoModeSettings(db);
            oldV = 7;
        }
        if (7 == oldV) {
            renewMotorolaSettings(db);
            oldV = 8;
        }
        if (8 == oldV) {
            loadLocationSettings(db);
            oldV = 9;
        }
        if (9 == oldV) {
            loadWifiSecureNetworksNotification(db);
            oldV = 10;
        }
        if (10 == oldV) {
            loadWiFiDirectDefaultName(db);
            oldV = 11;
        }
        if (11 == oldV) {
            loadAllowEditingPreloadedClass3APNFeatureSettings(db);
            oldV = 12;
        }
        if (12 == oldV) {
            loadInternationalDataRoamingSettings(db);
            oldV = 13;
        }
        // Version 13 carries no data change; the block only advances oldV so that the later steps
        // still run.
        if (13 == oldV) {
            oldV = 14;
        }
        if (14 == oldV) {
            loadKbdBacklightSettings(db);
            oldV = 15;
        }
        if (15 == oldV) {
            loadNfcUiVzwSettings(db);
            oldV = 16;
        }
        if (16 == oldV) {
            loadSprintDataOffloadFlexSettings(db);
            oldV = 17;
        }
        if (17 == oldV) {
            loadSmsOverImsSettings(db);
            oldV = 18;
        }
        if (18 == oldV) {
            loadDataOffloadAdditionalSettings(db);
            oldV = 19;
        }
        if (19 == oldV) {
            loadEmergencyCallSettings(db);
            oldV = 20;
        }
        if (20 == oldV) {
            loadHyphenationSettings(db);
            oldV = 21;
        }
        if (21 == oldV) {
            removeLangKbdSettings(db);
            oldV = 22;
        }
        if (22 == oldV) {
            loadFdnNotificationSettings(db);
            oldV = 23;
        }
        if (23 == oldV) {
            loadClearCodeSettings(db);
            oldV = 24;
        }
        if (24 == oldV) {
            loadCellBroadcastSettings(db);
            oldV = 25;
        }
        if (25 == oldV) {
            loadSettingSmsReassemblyEnable(db);
            oldV = 26;
        }
        if (26 == oldV) {
            loadPointerAccelerationSettings(db);
            oldV = 27;
        }
        if (27 == oldV) {
            // Writes enable_mo_sms_over_ims again, replacing the row with the current resource
            // value; a database coming from 17 or earlier writes this key in both step 17 and
            // here. No later block exists, so oldV is left at 27.
            loadSmsOverImsSettings(db);
        }
    }

    /**
     * Inserts the single test_attribute row, reading its resource through getString. Any exception
     * from compiling, the lookup or the insert is logged and swallowed, so onCreate continues with
     * loadSettings either way.
     */
    public void loadDefaults(SQLiteDatabase db) {
        Resources res = mContext.getResources();
        SQLiteStatement stmt = null;
        try {
            // The statement is compiled once per call and closed below; a failure to compile
            // leaves stmt null.
            stmt = db.compileStatement("INSERT INTO settings('name', 'value') values (?, ?);");
            stmt.bindString(1, "test_attribute");
            stmt.bindString(2, res.getString(R.integer.test_attribute));
            stmt.execute();
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is " + e.getMessage());
        }
        // stmt stays null if compileStatement itself threw, hence the check; otherwise the
        // statement is closed on both the success path and the caught-exception path.
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Loads every default key for a new database, one loader per group. Each loader catches its
     * own exceptions, so a missing resource aborts only the rest of its own group while the calls
     * after it still run. Order decides the stored value if two loaders write the same name,
     * because the later insert replaces the earlier row.
     */
    private void loadSettings(SQLiteDatabase db) {
        loadSystemSettings(db);
        loadLocationProxySettings(db);
        loadMessagingSettings(db);
        loadTTSSettings(db);
        loadScreenLockSettings(db);
        loadLocationSettings(db);

        // Reads the phone type once from the default TelephonyManager; only CDMA devices get the
        // restriction-lock and call-tone keys, so on GSM or other phone types those names are
        // absent from the table rather than present with a default.
        int phoneType = TelephonyManager.getDefault().getPhoneType();
        if (TelephonyManager.PHONE_TYPE_CDMA == phoneType) {
            loadCdmaSystemSettings(db);
            loadCallSettings(db);
        }

        // From here on the loaders run regardless of phone type; many of them are also called by
        // upgrade steps, which keeps a freshly created database holding the same keys an upgraded
        // one gains.
        loadAssistedDialingSettings(db);
        loadUserAcceptMotoAgreementSettings(db);
        loadFullChargeSettings(db);
        loadContactsSettings(db);
        loadRingerSwitchSettings(db);
        loadDownloadWallpaperSettings(db);
        loadBackGroundDataBackUpSettings(db);
        loadBluetoothMFBSettings(db);
        loadEntitlementSettings(db);
        loadHyphenationSettings(db);
        loadQuickSmsSettings(db);
        loadSmartDialerSettings(db);
        loadDataRoamingAccessSettings(db);
        loadKbdBacklightSettings(db);
        loadMMSApnEnableSetting(db);
        loadDataSwichFeatureEnableSetting(db);
        loadSyncConnectValueSetting(db);
        loadNetworkEnableSettings(db);
        loadDataOffloadSettings(db);
        loadServiceResetSettings(db);
        loadNamCdmaSettings(db);
        loadPowerSaverSettings(db);
        loadDemoModeSettings(db);
        loadAllowEditingPreloadedClass3APNFeatureSettings(db);
        loadInternationalDataRoamingSettings(db);
        loadHDMIOverscanSettings(db);
        loadNfcUiVzwSettings(db);
        loadSprintDataOffloadFlexSettings(db);
        loadSmsOverImsSettings(db);
        loadDataOffloadAdditionalSettings(db);
        loadEmergencyCallSettings(db);
        loadFdnNotificationSettings(db);
        loadClearCodeSettings(db);
        loadCellBroadcastSettings(db);
        loadSettingSmsReassemblyEnable(db);
        loadPointerAccelerationSettings(db);
    }
    
    /**
     * Writes service_reset from its integer resource; called both from loadSettings and from the
     * version 4 upgrade step.
     */
    private void loadServiceResetSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            // getInteger returns an int that is autoboxed into the Object parameter of loadSetting
            // and stored as its decimal text, so a resource value of 1 becomes the string "1".
            loadSetting(stmt, "service_reset", res.getInteger(R.integer.service_reset));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Writes both entitlement flags with one compiled statement. If the first resource lookup
     * throws, the catch skips usb_entitlement_check as well; if only the second throws,
     * entitlement_check is already stored and stays.
     */
    private void loadEntitlementSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "entitlement_check", res.getInteger(R.integer.def_entitlement_check));
            loadSetting(stmt, "usb_entitlement_check", res.getInteger(R.integer.def_usb_entitlement_check));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into EntitlementSettings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Writes hyphenation_feature_enabled; used by loadSettings and the version 20 upgrade step,
     * where the replacing insert overwrites any value already present with the resource default.
     */
    private void loadHyphenationSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            loadSetting(stmt, "hyphenation_feature_enabled",mContext.getResources().getInteger(R.integer.def_hyphenation_check));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into hyphenationSettings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Loads the general system keys in sequence with one reused statement; the first failure jumps
     * to the catch, so keys after a bad resource are not written while those before it remain.
     */
    private void loadSystemSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "double_tap", res.getString(R.string.def_double_tap_value));
            loadSetting(stmt, "eri_alert_sounds", res.getInteger(R.integer.def_eri_alert_sounds));
            loadSetting(stmt, "eri_text_banner", res.getInteger(R.integer.def_eri_text_banner));
            loadSetting(stmt, "software_update_alert", res.getInteger(R.integer.def_software_update_alert));
            loadSetting(stmt, "fid_33463_enabled", res.getInteger(R.integer.def_fid_33463_enabled));
            // This key comes from no resource; the literal 0 is stored as "0" on every new
            // database.
            loadSetting(stmt, "viewserver_in_securebuild_enabled", 0);
            loadSetting(stmt, "check_cfu_poweron", res.getInteger(R.integer.check_cfu_poweron));

            // The boolean resource is turned into "1" or "0" before storing, unlike
            // loadDownloadWallpaperSettings, which passes a Boolean and so stores "true" or
            // "false"; readers of each key must expect the matching form.
            loadSetting(stmt, "wifi_networks_secure_available_notification_on", (res.getBoolean(R.bool.def_secure_networks_available_notification_on) == true) ? "1" : "0");
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Version 9 to 10 step: writes the same key with the same "1"/"0" conversion as
     * loadSystemSettings, overwriting any existing row for that name.
     */
    private void loadWifiSecureNetworksNotification(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "wifi_networks_secure_available_notification_on", (res.getBoolean(R.bool.def_secure_networks_available_notification_on) == true) ? "1" : "0");
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Call tone and voicemail selection defaults; reached on new databases only when the phone
     * type is CDMA, and no upgrade step calls it.
     */
    private void loadCallSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "call_connect_tone", res.getInteger(R.integer.def_call_connect_tone));
            loadSetting(stmt, "network_lost_tone", res.getInteger(R.integer.def_network_lost_tone));
            loadSetting(stmt, "calling_33860_enabled", res.getInteger(R.integer.calling_33860_enabled));
            loadSetting(stmt, "calling_gsm_ad_enabled", res.getInteger(R.integer.calling_gsm_ad_enabled));
            loadSetting(stmt, "fid_34387_multimode", res.getInteger(R.integer.fid_34387_multimode));
            loadSetting(stmt, "vm_vvm_selection", res.getInteger(R.integer.vm_vvm_selection));
            loadSetting(stmt, "vm_vvm_roaming_selection", res.getInteger(R.integer.vm_vvm_roaming_selection));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Screen lock defaults. screen_lock is read as a string resource and stored as is, while the
     * other three are integers stored as their decimal text.
     */
    private void loadScreenLockSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "screen_lock", res.getString(R.string.def_screen_lock_enabled));
            loadSetting(stmt, "lock_type", res.getInteger(R.integer.def_lock_type));
            loadSetting(stmt, "lock_timer", res.getInteger(R.integer.def_lock_timer));
            loadSetting(stmt, "lock_pin_current_failed_attempts", res.getInteger(R.integer.def_lock_pin_current_failed_attempts));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * SUPL location proxy defaults, mixing integer flags and string values; the strings are stored
     * exactly as the resources return them, with no parsing or checking here.
     */
    private void loadLocationProxySettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "supl_carrier_settings_enabled", res.getInteger(R.integer.supl_carrier_settings_enabled));
            loadSetting(stmt, "hslp_address", res.getString(R.string.hslp_address));
            loadSetting(stmt, "supl_pref_apn", res.getString(R.string.supl_pref_apn));
            loadSetting(stmt, "supl_alt_apns", res.getString(R.string.supl_alt_apns));
            loadSetting(stmt, "supl_dm_enabled", res.getInteger(R.integer.supl_dm_enabled));
            loadSetting(stmt, "supl_dm_app_id", res.getString(R.string.supl_dm_app_id));
            loadSetting(stmt, "supl_dm_provider_id", res.getString(R.string.supl_dm_provider_id));
            loadSetting(stmt, "supl_dm_name", res.getString(R.string.supl_dm_name));
            loadSetting(stmt, "supl_dm_addr_type", res.getString(R.string.supl_dm_addr_type));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Writes the CDMA voicemail number string. Its failure log carries a Messaging prefix, which
     * tells it apart from loaders sharing the generic message.
     */
    private void loadMessagingSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "vm_number_cdma", res.getString(R.string.vm_number_cdma));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Messaging Settings, Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Writes tts_caller_id_readout. The close sits in a finally block here, so the statement is
     * released even if something other than an Exception, such as an Error, leaves the try.
     */
    private void loadTTSSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "tts_caller_id_readout", res.getInteger(R.integer.tts_caller_id_readout));         
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "TTS Settings, Error inserting into settings And Error is "
                    + e.getMessage());
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }        
     }

    /**
     * Shared writer for every loader: binds the name to parameter 1 and value.toString() to
     * parameter 2, then executes. A null value throws NullPointerException before the insert runs,
     * and the caller's catch then skips the rest of its keys. Reusing one statement across calls
     * works because each bind replaces the value bound to that index by the previous call.
     */
    private void loadSetting(SQLiteStatement stmt, String key, Object value) {
        stmt.bindString(1, key);
        stmt.bindString(2, value.toString());
        stmt.execute();
    }

    /**
     * Restriction lock and dial-up modem restriction defaults, loaded from loadSettings only on
     * CDMA phones.
     */
    private void loadCdmaSystemSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "restriction_lock", res.getInteger(R.integer.def_restriction_lock));
            loadSetting(stmt, "dialup_modem_restriction", res.getInteger(R.integer.def_dialup_modem_restriction));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Assisted dialing state plus two parallel sets of country fields. The cur_ and ref_ keys read
     * the very same resources, so on a new database the current and reference country start
     * identical: cur_country_mcc and ref_country_mcc both hold the value of def_country_mcc.
     */
    private void loadAssistedDialingSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "assisted_dialing_state", res.getInteger(R.integer.def_assisted_dialing_state));
            loadSetting(stmt, "cur_country_updated_by_user", res.getInteger(R.integer.def_cur_country_updated_by_user));
            loadSetting(stmt, "cur_country_mcc", res.getInteger(R.integer.def_country_mcc));
            loadSetting(stmt, "cur_country_code", res.getInteger(R.integer.def_country_code));
            loadSetting(stmt, "cur_country_name", res.getString(R.string.def_country_name));
            loadSetting(stmt, "cur_country_idd", res.getString(R.string.def_country_idd));
            loadSetting(stmt, "cur_country_ndd", res.getString(R.string.def_country_ndd));
            loadSetting(stmt, "cur_country_area_code", res.getString(R.string.def_country_area_code));
            loadSetting(stmt, "cur_country_mdn_len", res.getInteger(R.integer.def_country_mdn_len));
            loadSetting(stmt, "ref_country_mcc", res.getInteger(R.integer.def_country_mcc));
            loadSetting(stmt, "ref_country_code", res.getInteger(R.integer.def_country_code));
            loadSetting(stmt, "ref_country_name", res.getString(R.string.def_country_name));
            loadSetting(stmt, "ref_country_idd", res.getString(R.string.def_country_idd));
            loadSetting(stmt, "ref_country_ndd", res.getString(R.string.def_country_ndd));
            loadSetting(stmt, "ref_country_area_code", res.getString(R.string.def_country_area_code));
            loadSetting(stmt, "ref_country_mdn_len", res.getInteger(R.integer.def_country_mdn_len));            
			// These three keys are read through getString rather than getInteger and the resulting
			// text is stored; they share this loader's statement and catch, so a failure here is
			// logged with the AssistedDialing prefix while the country keys written above stay in
			// place.
			loadSetting(stmt, "multiple_pdp_isenabled", res.getString(R.integer.multiple_pdp_isenabled));
			loadSetting(stmt, "dun_nat_enabled", res.getString(R.integer.dun_nat_enabled));
			loadSetting(stmt, "tether_reverse_nat_enabled", res.getString(R.integer.tether_reverse_nat_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "AssistedDialing Settings, Error inserting into settings And Error is "
                    + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * A-GPS and gpsOne XTRA defaults. Used by loadSettings and by the version 8 upgrade step; on
     * upgrade the replacing insert resets these three keys to the resource defaults, overriding
     * whatever values were stored.
     */
    private void loadLocationSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "agps_feature_enabled", res.getInteger(R.integer.def_agps_feature_enabled));
            loadSetting(stmt, "agps_gpsone_user_plane", res.getInteger(R.integer.def_agps_gpsone_user_plane));
            loadSetting(stmt, "gpsone_xtra_downloadable", res.getInteger(R.integer.def_gpsone_xtra_downloadable));

        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into LocationSettings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Writes user_need_accept_moto_agreement; its failure log text names LocationSettings, so an
     * entry with that text may come from either this loader or loadLocationSettings.
     */
    private void loadUserAcceptMotoAgreementSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            loadSetting(stmt, "user_need_accept_moto_agreement",mContext.getResources().getInteger(R.integer.def_user_need_accept_moto_agreement));

        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into LocationSettings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    private void loadFullChargeSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        // Resources are fetched before the try, so only statement compilation, the integer lookup
        // and the insert fall under the catch.
        Resources res = mContext.getResources();
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            loadSetting(stmt, "full_charge_notification_enable", res.getInteger(R.integer.def_full_charge_notification_enable));

        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "loadFullChargeSettings, Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Writes the three contacts feature flags. renewContactSettings calls this after deleting the
     * same names, so during an upgrade from version 1 these rows are rebuilt from resources.
     */
    private void loadContactsSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "ice_isenabled", res.getInteger(R.integer.ice_isenabled));
            loadSetting(stmt, "sim_33859_isenabled", res.getInteger(R.integer.sim_33859_isenabled));
            loadSetting(stmt, "bua_isenabled", res.getInteger(R.integer.bua_isenabled));

        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "loadContactsSettings, Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Writes ftr_ringer_switch_enable; like loadFullChargeSettings it takes Resources outside the
     * try.
     */
    private void loadRingerSwitchSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        Resources res = mContext.getResources();
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            loadSetting(stmt, "ftr_ringer_switch_enable", res.getInteger(R.integer.ftr_ringer_switch_enable));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "loadRingerSwitchSettings, Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Passes the Boolean from getBoolean straight to loadSetting, so the stored value is "true" or
     * "false" through Boolean.toString. Closing is done in a finally block.
     */
    private void loadDownloadWallpaperSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "enable_download_wallpaper", res.getBoolean(R.bool.enable_download_wallpaper));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Wallpaper Download Settings, Error inserting into settings And Error is "
                    + e.getMessage());
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }        
    }

    /**
     * Writes back_ground_data_backup_by_datamanager from its integer resource; Resources is again
     * fetched before the try.
     */
    private void loadBackGroundDataBackUpSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        Resources res = mContext.getResources();
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            loadSetting(stmt, "back_ground_data_backup_by_datamanager", res.getInteger(R.integer.def_back_ground_data_backup_by_datamanager));

        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "loadBackGroundDataBackUpSettings, Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    //add for bluetooth multi function select
    private void loadBluetoothMFBSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            // The explicit INSERT OR REPLACE gives the same result as the plain INSERT used
            // elsewhere, because the name column already resolves conflicts by replacing.
            stmt = db.compileStatement("INSERT OR REPLACE INTO "
                    + "settings('name', 'value')" + " values (?, ?);");
            Resources res = mContext.getResources();
            // Logs at info level on each run, unlike most loaders, which log only on failure.
            Log.i("MotorolaSettingsProvider", "loading bluetooth MFB settings");
            loadSetting(stmt, "bluetooth_mfb_enabled_when_locked",
                    res.getInteger(R.integer.def_bluetooth_multifunction_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider","inserting into BluetoothMFB Setting exception"+e);
        }
        if (stmt != null) {
            stmt.close();
        }
        
    }
    
    /**
     * Writes qsms_enable_text_message_reply; called from loadSettings and from the version 1
     * upgrade step.
     */
    private void loadQuickSmsSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            loadSetting(stmt, "qsms_enable_text_message_reply", mContext.getResources().getInteger(R.integer.def_qsms_enable_text_msg_reply));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Counterpart of loadSetting for DELETE statements: binds only parameter 1, the name, and
     * executes. Deleting a name that has no row changes nothing and raises no error, so callers
     * can list names that may already be gone.
     */
    private void removeSetting(SQLiteStatement stmt, String key) {
        stmt.bindString(1, key);
        stmt.execute();
    }

    /**
     * Deletes the three contacts keys, closes the delete statement, then reinserts them from
     * resources. If the reload fails, the keys stay deleted, because the deletes have already run
     * and the reload's errors are handled separately.
     */
    private void renewContactSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("DELETE FROM settings WHERE name=? ;");
            removeSetting(stmt, "ice_isenabled");
            removeSetting(stmt, "sim_33859_isenabled");
            removeSetting(stmt, "bua_isenabled");
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error remove from settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
        
        // Runs after the close and outside the try, so it happens even when a delete above threw.
        loadContactsSettings(db);
    }
    
    /**
     * Version 7 to 8 step that deletes a long fixed list of retired names with one compiled
     * DELETE. The first failing delete jumps to the catch and leaves the later names in place.
     */
    private void renewMotorolaSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("DELETE FROM settings WHERE name=? ;");
            removeSetting(stmt, "device_keyboard_feature_enabled");
            removeSetting(stmt, "volume_threshold_precentage");
            removeSetting(stmt, "volume_monitor_interval");
            removeSetting(stmt, "call_auto_answer");
            removeSetting(stmt, "notification_led_enabled");
            removeSetting(stmt, "screen_off_timeout_max");
            removeSetting(stmt, "lock_timer_max");
            removeSetting(stmt, "mms_uaprof_tagname");            
            removeSetting(stmt, "mms_accept_charset");
            removeSetting(stmt, "mms_http_line1key");
            removeSetting(stmt, "country_code");
            removeSetting(stmt, "mms_http_parameters");
            removeSetting(stmt, "mms_mml_server");
            removeSetting(stmt, "sms_outgoing_check_interval_ms");
            removeSetting(stmt, "sms_outgoing_check_max_count");
            removeSetting(stmt, "mms_on_reply_all");
            removeSetting(stmt, "mms_wap_reject_enable");
            removeSetting(stmt, "mms_manual_retry_enable");
            removeSetting(stmt, "mms_notify_wap_mmsc_enable");
            removeSetting(stmt, "mms_transid_enable");
            removeSetting(stmt, "sms_mms_delivery_report_enable");
            removeSetting(stmt, "sms_mms_signature_enable");
            removeSetting(stmt, "sms_mms_callback_number_enable");
            removeSetting(stmt, "sms_priority_enable");
            removeSetting(stmt, "sms_chars_remaining_before_counter_shown");
            removeSetting(stmt, "sms_mms_message_details_enable");
            removeSetting(stmt, "sms_mms_error_codes_enable");
            removeSetting(stmt, "sms_mms_mo_memory_low_enable");
            removeSetting(stmt, "sms_mms_mt_memory_low_enable");
            removeSetting(stmt, "sms_force_7bit_encoding");
            removeSetting(stmt, "mms_reply_all_enable");
            removeSetting(stmt, "sms_mms_max_num_recipients_availability");
            removeSetting(stmt, "sms_mms_max_num_recipients");
            removeSetting(stmt, "location_restriction");
            removeSetting(stmt, "incoming_call_restriction");
            removeSetting(stmt, "outgoing_call_restriction");
            removeSetting(stmt, "incoming_message_restriction");
            removeSetting(stmt, "ref_country_updated_by_user");
            removeSetting(stmt, "need_lock_default_apn");
            removeSetting(stmt, "ftr_full_charge_notification_enable");
            removeSetting(stmt, "settings_sim_network_lock_enable");
            removeSetting(stmt, "settings_display_sim_id_enable");
            removeSetting(stmt, "deblur_isenabled");
            removeSetting(stmt, "preload_carrier");
            removeSetting(stmt, "default_contact_account_name");
            removeSetting(stmt, "default_contact_account_type");
            removeSetting(stmt, "contact_additional_menu_intent");
            removeSetting(stmt, "contact_additional_menu_intent_type");
            removeSetting(stmt, "contact_additional_menu_order");
            removeSetting(stmt, "contact_additional_menu_title");
            removeSetting(stmt, "contact_additional_menu_icon");
            removeSetting(stmt, "contact_additional_menu_res_package");
            // deblur_isenabled and preload_carrier were already deleted above, so these second
            // deletes find no row and have no effect.
            removeSetting(stmt, "deblur_isenabled");
            removeSetting(stmt, "preload_carrier");
            removeSetting(stmt, "outgoing_message_restriction");
            removeSetting(stmt, "mms_auto_retry_attempts");
            removeSetting(stmt, "mms_auto_retry_interval");
            removeSetting(stmt, "mms_country_code");
            removeSetting(stmt, "sms_mms_threshold");
            removeSetting(stmt, "mms_non_ascii_file_name_support");
            removeSetting(stmt, "sms_pref_key_to_email");
            removeSetting(stmt, "sms_pref_key_emailgateway_num");
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error remove from settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
        
    }
    
    /**
     * Writes smartdialer_language_code from its integer resource; used by loadSettings and the
     * version 2 upgrade step.
     */
    private void loadSmartDialerSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            loadSetting(stmt, "smartdialer_language_code", mContext.getResources().getInteger(R.integer.smartdialer_language_code));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Keyboard backlight mode, brightness and timeout defaults; the version 14 step adds them to
     * existing databases, overwriting any stored values for these names.
     */
    private void loadKbdBacklightSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "kbd_backlight_control_mode", res.getInteger(R.integer.def_kbd_backlight_control_mode));
            loadSetting(stmt, "kbd_backlight_brightness", res.getInteger(R.integer.def_kbd_backlight_brightness));
            loadSetting(stmt, "kbd_backlight_timeout", res.getInteger(R.integer.def_kbd_backlight_timeout));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings. Error: "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Writes the data roaming access feature flag from resources and sets
     * flag_allow_access_only_for_this_trip to "0"; running it in the version 3 upgrade step
     * therefore also resets that flag to 0 on existing databases.
     */
    private void loadDataRoamingAccessSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;

        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                + " values (?, ?);");
            loadSetting(stmt, "data_roaming_access_feature_enabled",
                mContext.getResources().getInteger(
                    R.integer.data_roaming_access_36116_enabled));
            loadSetting(stmt, "flag_allow_access_only_for_this_trip", 0);
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting Data roaming access settings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Writes enable_mms_when_data_disabled; its info log uses the method name as tag rather than
     * the shared provider tag.
     */
    private void loadMMSApnEnableSetting(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT OR REPLACE INTO "
                    + "settings('name', 'value')" + " values (?, ?);");
            Resources res = mContext.getResources();
            Log.i("loadMMSApnEnableSetting", "Loading MMS APN enable setting");
            loadSetting(stmt, "enable_mms_when_data_disabled",
                    res.getInteger(R.integer.def_enable_mms_when_datadisconnected));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider","inserting MMS APN enable setting exception"+e);
        }
        if (stmt != null) {
            stmt.close();
        }
        
    }
    /**
     * Writes dataswitch_feature_enabled with an explicit INSERT OR REPLACE, which on this table
     * matches a plain insert.
     */
    private void loadDataSwichFeatureEnableSetting(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT OR REPLACE INTO settings"
                                             + "('name','value') values (?, ?);");
            loadSetting(stmt, "dataswitch_feature_enabled", mContext.getResources().getInteger(R.integer.dataswitch_feature_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Inserting Data Switch feature enable setting exception" + e);
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Writes dataswitch_sync_connect_value from its integer resource; no upgrade step calls it.
     */
    private void loadSyncConnectValueSetting(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT OR REPLACE INTO settings('name','value') values (?, ?);");
            loadSetting(stmt, "dataswitch_sync_connect_value",
                    mContext.getResources().getInteger(R.integer.dataswitch_sync_connect_value));
            
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Inserting sync connect value setting exception" + e);
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Network menu defaults: network_setting_on_boot and mobile_data_disable, both integers,
     * written with one statement. No upgrade step calls this loader.
     */
    private void loadNetworkEnableSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                                             + "('name', 'value') values (?,?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "network_setting_on_boot",
                    res.getInteger(R.integer.network_setting_on_boot));
            loadSetting(stmt, "mobile_data_disable",
                    res.getInteger(R.integer.mobile_data_disable));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting Network Setting Menu settings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Writes data_offload_enabled and wifi_offload_flag; also run by the version 3 step, with the
     * close in a finally block.
     */
    private void loadDataOffloadSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                                             + "('name', 'value') values (?,?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "data_offload_enabled",
                    res.getInteger(R.integer.data_offload_enabled));
            loadSetting(stmt, "wifi_offload_flag",
                    res.getInteger(R.integer.wifi_offload_flag));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting Data offload settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Writes nam_cdma_settings_enabled on every new database, outside the phone type check in
     * loadSettings.
     */
    private void loadNamCdmaSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                                             + "('name', 'value') values (?,?);");
            loadSetting(stmt, "nam_cdma_settings_enabled",
                    mContext.getResources().getInteger(R.integer.nam_cdma_settings_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting NAM CDMA settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
 
    /**
     * Writes power_saver_enabled; used by loadSettings and the version 5 step.
     */
    private void loadPowerSaverSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                                             + "('name', 'value') values (?,?);");
            loadSetting(stmt, "power_saver_enabled",
                    mContext.getResources().getInteger(R.integer.power_saver_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting Power saver settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Demo mode flag plus three string resources for the demo video locations and download URI,
     * all stored as given; the version 6 step adds them to existing databases.
     */
    private void loadDemoModeSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                                             + "('name', 'value') values (?,?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "demo_mode_enabled",
                    res.getInteger(R.integer.demo_mode_enabled));
            loadSetting(stmt, "demo_video_path_in_system",
                    res.getString(R.string.demo_video_path_in_system));
            loadSetting(stmt, "demo_video_path_in_sdcard",
                    res.getString(R.string.demo_video_path_in_sdcard));
            loadSetting(stmt, "demo_video_download_uri",
                    res.getString(R.string.demo_video_download_uri));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in loadDemoModeSettings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Writes the Wi-Fi Direct device name from a string resource; called only from the version 10
     * upgrade step.
     */
    private void loadWiFiDirectDefaultName(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                    + "('name', 'value') values (?,?);");
            loadSetting(stmt, "wifi_p2p_device_name",
                    mContext.getResources().getString(R.string.wifi_p2p_device_name));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in loadWiFiDirectDefaultName");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Writes allow_editing_class3_apn; used by loadSettings and the version 11 step.
     */
    private void loadAllowEditingPreloadedClass3APNFeatureSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                                             + "('name', 'value') values (?,?);");
            loadSetting(stmt, "allow_editing_class3_apn",
                    mContext.getResources().getInteger(R.integer.def_allow_editing_class3_apn));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting 37877-Allow editing class3 apn  feature settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * International roaming defaults: an enable flag and three table strings stored exactly as the
     * resources hold them; this helper does not parse the table text. Also run by the version 12
     * step.
     */
    private void loadInternationalDataRoamingSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                    + " values (?, ?);");
            Resources res = mContext.getResources();
            loadSetting(stmt, "roaming_plmn_between_carriers_enabled", res.getInteger(R.integer.roaming_plmn_between_carriers_enabled));
            loadSetting(stmt, "roaming_plmn_table", res.getString(R.string.roaming_plmn_table));
            loadSetting(stmt, "black_list_roaming_plmn_table", res.getString(R.string.black_list_roaming_plmn_table));
            loadSetting(stmt, "roaming_mcc_table", res.getString(R.string.roaming_mcc_table));

        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into InternationalDataRoamingSettings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Writes hdmi_overscan from its integer resource; called only from loadSettings.
     */
    private void loadHDMIOverscanSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                    + "('name', 'value') values (?, ?);");
            loadSetting(stmt, "hdmi_overscan",
                    mContext.getResources().getInteger(R.integer.hdmi_overscan));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into HDMIOverscanSettings");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Writes nfcui_vzw_enabled; also added to existing databases by the version 15 step.
     */
    private void loadNfcUiVzwSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
                stmt = db.compileStatement("INSERT INTO settings"
                                +"('name', 'value') values (?,?);");
                loadSetting(stmt, "nfcui_vzw_enabled",
                        mContext.getResources().getInteger(R.integer.nfcui_vzw_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider","Error in inserting NFCUI_VZW_ENABLED settings");
                }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Writes sprint_offload_flex; also run by the version 16 step.
     */
    private void loadSprintDataOffloadFlexSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
                stmt = db.compileStatement("INSERT INTO settings"
                                +"('name', 'value') values (?,?);");
                loadSetting(stmt, "sprint_offload_flex",
                        mContext.getResources().getInteger(R.integer.sprint_offload_flex));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider","Error in inserting SPRINT_OFFLOAD_FLEX settings");
                }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Writes enable_mo_sms_over_ims. It is called from loadSettings and from both the version 17
     * and version 27 steps; each call replaces the row with the current resource value.
     */
    private void loadSmsOverImsSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT OR REPLACE INTO "
                    + "settings('name', 'value')" + " values (?, ?);");
            loadSetting(stmt, "enable_mo_sms_over_ims", 
                mContext.getResources().getInteger(R.integer.def_enable_mo_sms_over_ims));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into settings And Error is "
                                             + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Writes wifi_offload_auto_start; run by the version 18 step for existing databases.
     */
    private void loadDataOffloadAdditionalSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                                             + " values (?,?);");
            loadSetting(stmt, "wifi_offload_auto_start", mContext.getResources()
                    .getInteger(R.integer.wifi_offload_auto_start));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting Additional Data offload settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Writes emergency_call_shortcut_enable, read through getString with an integer resource id;
     * used by loadSettings and the version 19 step.
     */
    private void loadEmergencyCallSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;

        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                + " values (?, ?);");
            loadSetting(stmt, "emergency_call_shortcut_enable",
                mContext.getResources().getString(R.integer.emergency_call_shortcut_enable));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into EmergencyCallSettings");
        }
        if (stmt != null) {
            stmt.close();
        }
    }

    /**
     * Version 21 to 22 step deleting keyboard_layout_external; if no such row exists the delete
     * does nothing.
     */
    private void removeLangKbdSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("DELETE FROM settings WHERE name=? ;");
            removeSetting(stmt, "keyboard_layout_external");
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error remove from settings And Error is " + e.getMessage());
        }
        if (stmt != null) {
            stmt.close();
        }
    }
    
    /**
     * Writes ftr_fdn_notify_enabled; its failure log text mentions data offload, the same text
     * used by loadDataOffloadSettings, so that message alone does not identify this loader.
     */
    private void loadFdnNotificationSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                                             + " values (?,?);");
            loadSetting(stmt, "ftr_fdn_notify_enabled", mContext.getResources()
                    .getInteger(R.integer.ftr_fdn_notify_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting Data offload settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Writes ftr_32180_clearcode from def_clearcode_message_enabled; also used by the version 23
     * step.
     */
    private void loadClearCodeSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                                             + " values (?,?);");
            loadSetting(stmt, "ftr_32180_clearcode", mContext.getResources()
                    .getInteger(R.integer.def_clearcode_message_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting ClearCode settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    /**
     * Writes ftr_cell_broadcast_enabled; added by the version 24 step and shares its failure log
     * text with loadFdnNotificationSettings and loadDataOffloadSettings.
     */
    private void loadCellBroadcastSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                                             + " values (?,?);");
            loadSetting(stmt, "ftr_cell_broadcast_enabled", mContext.getResources()
                    .getInteger(R.integer.ftr_cell_broadcast_enabled));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting Data offload settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    /**
     * Writes sms_reassembly_enable as the getString text of an integer resource; added to existing
     * databases by the version 25 step.
     */
    private void loadSettingSmsReassemblyEnable(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings('name', 'value')"
                                             + " values (?, ?);");
            loadSetting(stmt, "sms_reassembly_enable",
                mContext.getResources().getString(R.integer.sms_reassembly_enable));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error inserting into SETTING_SMS_REASSEMBLY_ENABLE");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    /**
     * Writes pointer_acceleration; also run by the version 26 step, the last step that advances
     * oldV.
     */
    private void loadPointerAccelerationSettings(SQLiteDatabase db) {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement("INSERT INTO settings"
                                             + "('name', 'value') values (?,?);");
            loadSetting(stmt, "pointer_acceleration",
                    mContext.getResources().getInteger(R.integer.pointer_acceleration));
        } catch (Exception e) {
            Log.e("MotorolaSettingsProvider", "Error in inserting Pointer Acceleration settings");
        }
        finally{
            if (stmt != null) {
                stmt.close();
            }
        }
    }
}
