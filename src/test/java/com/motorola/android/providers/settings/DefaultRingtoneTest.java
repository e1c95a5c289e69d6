/*
 * Tests how the settings provider opens the default ringtone URI. A small AudioProvider is
 * registered under the media authority and under "drm", and it serves one temporary file for every
 * URI. Each test stores a ringtone URI in the platform System settings and then calls openFile and
 * openAssetFile directly on the settings provider object. The cases are a media tone, a DRM tone
 * gated by ACCESS_DRM, an unreadable tone with its fallback, and no ringtone or a non-ringtone
 * URI.
 */
package com.motorola.android.providers.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** openFile and openAssetFile on the default ringtone URI, on the provider that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRingtoneTest {
    /**
     * The content is arbitrary. The tests only check that these exact bytes come back.
     */
    private static final byte[] TONE = "ring ring".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentProvider provider;

    /** Serves every URI of its authority as the one file. */
    public static class AudioProvider extends ContentProvider {
        /**
         * The field is static, so both registered instances serve the same file. It outlives each
         * test, which is why setUp sets it again every time.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI and the mode are ignored. If the file does not exist,
            // ParcelFileDescriptor.open throws FileNotFoundException, and the fallback test relies
            // on that.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/ogg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // TemporaryFolder removes the file after each test.
        AudioProvider.file = folder.newFile("tone.ogg");
        Files.write(AudioProvider.file.toPath(), TONE);
        Robolectric.buildContentProvider(AudioProvider.class).create(MediaStore.AUTHORITY);
        Robolectric.buildContentProvider(AudioProvider.class).create("drm");
        // getLocalContentProvider returns the provider object itself, so the tests call its
        // methods directly.
        provider = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(MotorolaSettingsProvider.CONTENT_URI)
                .getLocalContentProvider();
    }

    private static void ringtone(String uri) {
        // DEFAULT_RINGTONE_URI stands for this setting, and the provider reads it to find the
        // actual tone.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.RINGTONE, uri);
    }

    private static byte[] read(ParcelFileDescriptor pfd) throws Exception {
        // Reads to the end of the stream. Closing the FileInputStream also closes the descriptor.
        try (InputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            return in.readAllBytes();
        }
    }

    private static byte[] read(AssetFileDescriptor afd) throws Exception {
        // Reads the whole file through its ParcelFileDescriptor, which fits descriptors that cover
        // a full file.
        return read(afd.getParcelFileDescriptor());
    }

    @Test
    public void mediaRingtoneOpensTheActualFile() throws Exception {
        // The id 7 is arbitrary, because AudioProvider answers any URI.
        ringtone("content://media/external/audio/media/7");
        assertArrayEquals(TONE, read(provider.openFile(Settings.System.DEFAULT_RINGTONE_URI, "r")));
        assertArrayEquals(TONE, read(provider.openAssetFile(Settings.System.DEFAULT_RINGTONE_URI, "r")));
    }

    @Test
    public void drmRingtoneNeedsAccessDrm() throws Exception {
        ringtone("content://drm/audio/7");
        // Without the permission, the denial reaches the caller as FileNotFoundException for both
        // calls.
        assertThrows(FileNotFoundException.class,
                () -> provider.openFile(Settings.System.DEFAULT_RINGTONE_URI, "r"));
        assertThrows(FileNotFoundException.class,
                () -> provider.openAssetFile(Settings.System.DEFAULT_RINGTONE_URI, "r"));

        // Granting the permission on the shadow application lets the permission check pass, so
        // both calls now return the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_DRM");
        assertArrayEquals(TONE, read(provider.openFile(Settings.System.DEFAULT_RINGTONE_URI, "r")));
        assertArrayEquals(TONE, read(provider.openAssetFile(Settings.System.DEFAULT_RINGTONE_URI, "r")));
    }

    @Test
    public void unreadableRingtoneFallsBackToAPlatformTone() throws Exception {
        ringtone("content://media/external/audio/media/7");
        // The ringtone setting stays valid, but the file it serves no longer exists, so
        // AudioProvider's open throws. Only the first four bytes are compared; "OggS" is the Ogg
        // container signature.
        AudioProvider.file = new File(folder.getRoot(), "deleted.ogg");
        InputStream in = provider.openAssetFile(Settings.System.DEFAULT_RINGTONE_URI, "r").createInputStream();
        assertArrayEquals("OggS".getBytes(StandardCharsets.US_ASCII), in.readNBytes(4));
    }

    @Test
    public void noRingtoneAndOtherUrisOpenNoFile() {
        // No ringtone has been stored, so both calls fail. CONTENT_URI is not a ringtone URI, so
        // both calls on it fail too.
        assertThrows(FileNotFoundException.class,
                () -> provider.openFile(Settings.System.DEFAULT_RINGTONE_URI, "r"));
        assertThrows(FileNotFoundException.class,
                () -> provider.openAssetFile(Settings.System.DEFAULT_RINGTONE_URI, "r"));
        assertThrows(FileNotFoundException.class,
                () -> provider.openFile(MotorolaSettingsProvider.CONTENT_URI, "r"));
        assertThrows(FileNotFoundException.class,
                () -> provider.openAssetFile(MotorolaSettingsProvider.CONTENT_URI, "r"));
    }
}
