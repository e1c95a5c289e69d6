package com.motorola.android.providers.settings;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemProperties;
import android.provider.DrmStore;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.List;

public class MotorolaSettingsProvider extends ContentProvider {

    /**
     * The authority for the settings provider
     */
    private static final String AUTHORITY = "com.motorola.android.providers.settings";

    /**
     * The content URI for this table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + "settings");

    /**
     * The matcher for the valid content URI of this provider
     */
    private static final UriMatcher uriMatcher;

    private static final int SETTINGS = 1;

    private static final int SETTINGS_ITEM = 2;

    protected SQLiteOpenHelper mDatabaseHelper = null;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "settings", SETTINGS);
        uriMatcher.addURI(AUTHORITY, "settings" + "/#", SETTINGS_ITEM);
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        if (null == mDatabaseHelper) {
            mDatabaseHelper = new DatabaseHelper(context);
        }
        return true;
    }

    @Override
    public String getType(final Uri uri) {

        final int match = uriMatcher.match(uri);
        String type;

        switch (match) {
        case SETTINGS:
            type = "vnd.android.cursor.dir/settings";
            break;
        case SETTINGS_ITEM:
            type = "vnd.android.cursor.item/settings";
            break;
        default:
            throw new IllegalArgumentException(String.format("Unsupported URI %s", uri.toString()));
        }
        return type;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        Cursor rv = null;

        qb.setTables("settings");

        final SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        if (SETTINGS_ITEM == uriMatcher.match(uri)) {
            qb.appendWhere(String.format("_id = %s", uri.getPathSegments().get(1)));
        }

        final String orderBy = (sortOrder == null || sortOrder.length() == 0) ? "_id"
                : sortOrder;

        try {
            rv = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        } catch (IllegalArgumentException e) {
            Log.e("MotorolaSettingsProvider", "Unable to query " + e.getMessage());
        }

        if (null != rv) {
            rv.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return rv;
    }

    @Override
    public int delete(final Uri uri, final String where, final String[] whereArgs) {

        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int count = 0;
        try {
            count = db.delete("settings", extendWhere(uri, where), whereArgs);
        } catch (IllegalArgumentException e) {
            Log.e("MotorolaSettingsProvider", "Unable to delete " + e.getMessage());
        }
        if (count > 0) {
            // Notify the other apps that change has happened
            notifyChangeToMotorolaSettings();
            getContext().getContentResolver().notifyChange(uri, null);
        }
        Log.d("MotorolaSettingsProvider", "delete notifying for " + uri);
        return count;
    }

    /*
     * @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {

        Uri rv = null;

        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        final long id = db.insert("settings", null, values);

        if (id > 0) {

            // Notify other apps that change has happened
            notifyChangeToMotorolaSettings();
            
            rv = ContentUris.withAppendedId(CONTENT_URI, id);
            Uri notifyUri = getUriFor(uri, values, id);
            getContext().getContentResolver().notifyChange(notifyUri, null);
            Log.d("MotorolaSettingsProvider", "insert notifying for " + notifyUri);
        }
        return rv;
    }

    /*
     * @see android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(final Uri uri, final ContentValues values, final String where,
            final String[] whereArgs) {

        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int count = 0;
        try {
            count = db.update("settings", values, extendWhere(uri, where),
                    whereArgs);
        } catch (IllegalArgumentException e) {
            Log.e("MotorolaSettingsProvider", "Unable to update " + e.getMessage());
        }
        if (count > 0) {
            // Notify the other apps that change has happened
            notifyChangeToMotorolaSettings();
            getContext().getContentResolver().notifyChange(uri, null);
        }

        Log.d("MotorolaSettingsProvider", "update notifying for " + uri);
        return count;
    }

    /**
     * This method extends the where clause with the _ID field so that
     * operations based on _ID are handled properly
     * 
     * @param uri URI to update or delete
     * @param whereStr the where clause of the update or delete.
     * @return new String with the extended where clause with the _ID field.
     * @throws IllegalArgumentException if the URI is not known to this provider.
     */
    private String extendWhere(final Uri uri, String whereStr) throws IllegalArgumentException {

        final int match = uriMatcher.match(uri);

        switch (match) {
        case SETTINGS:
            break;

        case SETTINGS_ITEM:
            try {
                final String id = uri.getPathSegments().get(1);
                String whereID = "_id" + " = " + id;
                if (whereStr != null && !TextUtils.isEmpty(whereStr)) {
                    whereID += " AND ( " + whereStr + " )";
                }
                whereStr = whereID;
            } catch (Exception e) {
                Log.e("MotorolaSettingsProvider", "Where Clause creation exception "
                        + e.getMessage());
            }
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return whereStr;
    }

    /**
     * This method gives the URI of an inserted row, used for change
     * notifications
     * 
     * @param tableUri
     * @param values
     * @param rowId
     * @return new uri for the row that was accessed
     */
    private Uri getUriFor(final Uri tableUri, final ContentValues values, final long rowId) {

        final List<String> pathSegments = tableUri.getPathSegments();
        if (pathSegments.size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + tableUri);
        }
        String table = pathSegments.get(0);
        Uri uri;
        if ("settings".equals(table)) {
            final String name = values.getAsString("name");
            uri = Uri.withAppendedPath(tableUri, name);
        } else {
            uri = ContentUris.withAppendedId(tableUri, rowId);
        }
        return uri;
    }

    /**
     * This method notify the changes of the settings to the world
     */
    private void notifyChangeToMotorolaSettings() {

        final String propName = "sys.mot_settings_secure_version";
        // Get the existing version from setprop
        final long currentVersion = SystemProperties.getLong(propName, 0);
        // Increment the version by 1
        final long value = currentVersion +1 ;
        // And save it back to set prop
        SystemProperties.set(propName, Long.toString(value));
        Log.d("MotorolaSettingsProvider", "property: " + propName + "=" + value);
    }

    /**
     * Returns a file descriptor for the content at the given URI. Default
     * ringtone URIs are resolved to the actual ringtone.
     * 
     * @param url the content URI for the data
     * @param mode
     */
    @Override
    public ParcelFileDescriptor openFile(final Uri url, final String mode)
            throws FileNotFoundException {

        final int ringtoneType = RingtoneManager.getDefaultType(url);
        Context context;
        if (ringtoneType != -1) {
            context = getContext();
            final Uri actualUri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
            if (null != actualUri) {
                final String authority = actualUri.getAuthority();
                final boolean needDRMPermission = authority.equals("drm");
                if (needDRMPermission || authority.equals(MediaStore.AUTHORITY)) {
                    if (needDRMPermission) {
                        try {
                            DrmStore.enforceAccessDrmPermission(context);
                        } catch (SecurityException e) {
                            throw new FileNotFoundException(e.getMessage());
                        }
                    }
                    final ContentResolver resolver = context.getContentResolver();
                    return resolver.openFileDescriptor(actualUri, mode);
                }
            }
        }
        return super.openFile(url, mode);
    }

    /**
     * Returns an asset file descriptor for the content at the given URI.
     * Default ringtone URIs are resolved to the actual ringtone.
     */
    @Override
    public AssetFileDescriptor openAssetFile(final Uri url, final String mode)
            throws FileNotFoundException {

        final int ringtoneType = RingtoneManager.getDefaultType(url);
        final Context context;
        AssetFileDescriptor afd = null;
        if (ringtoneType != -1) {
            context = getContext();
            final Uri actualUri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType);
            if (actualUri == null) {
                throw new FileNotFoundException();
            }
            final String authority = actualUri.getAuthority();
            final boolean needDRMPermission = authority.equals("drm");
            if (needDRMPermission || authority.equals(MediaStore.AUTHORITY)) {
                if (needDRMPermission) {
                    try {
                        DrmStore.enforceAccessDrmPermission(context);
                    } catch (SecurityException e) {
                        throw new FileNotFoundException(e.getMessage());
                    }
                }
                try {
                    final ContentResolver resolver = context.getContentResolver();
                    ParcelFileDescriptor pfd = resolver.openFileDescriptor(actualUri, mode);

                    return new AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                } catch (FileNotFoundException ex) {
                    // Ignore file not found and fallback to normal method
                }
            }
            try {
                afd = super.openAssetFile(actualUri, mode);
            } catch (FileNotFoundException ex) {
                // Fall back to the platform's fallback ringtone
                afd = context.getResources().openRawResourceFd(com.android.internal.R.raw.fallbackring);
            }
        } else {
            afd = super.openAssetFile(url, mode);
        }
        return afd;
    }
}
