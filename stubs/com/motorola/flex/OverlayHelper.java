/*
 * Stand-in for the device's carrier overlay library (com.motorola.flex), which can't be had here.
 * It holds only what DatabaseHelper.onCreate calls. The carrier's values come from the file
 * <table>.properties, name=value pairs, in the folder that the system property flex.overlay.dir
 * names; with no such property or file it writes nothing.
 */
package com.motorola.flex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class OverlayHelper {
    public OverlayHelper(Context context) {
    }

    /** Writes each pair of the table's overlay file into that table, by name and value. */
    public void apply(SQLiteDatabase db, String table) {
        String dir = System.getProperty("flex.overlay.dir");
        if (dir == null) {
            return;
        }
        File file = new File(dir, table + ".properties");
        if (!file.isFile()) {
            return;
        }
        Properties overlay = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            overlay.load(in);
        } catch (IOException e) {
            Log.e("OverlayHelper", "Unable to read " + file + ": " + e.getMessage());
            return;
        }
        for (String name : overlay.stringPropertyNames()) {
            db.execSQL("INSERT INTO " + table + "(name, value) VALUES (?, ?);",
                    new Object[] {name, overlay.getProperty(name)});
        }
    }
}
