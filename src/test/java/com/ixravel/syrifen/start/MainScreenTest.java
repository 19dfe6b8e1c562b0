/*
 * Covers MainActivity behaviour that depends on key presses and on server config: the double
 * back-press exit, the version-update dialog with its APK download, and the hot-patch download.
 * setUp clears the static LiveRoomState session fields and resets MainActivity.flag to the square
 * tab, because these statics outlive a single test. withNewerVersion and the patch test change the
 * shared State.config under its lock and restore it in finally. Tests therefore leave the seed as
 * they found it, even when they fail.
 */
package com.ixravel.syrifen.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;
import com.alipay.euler.andfix.patch.PatchManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixravel.syrifen.AppHost;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MainActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;

/** Back twice exits, the update dialog and its download, the patch check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The stub server's shared state; every read or change here holds its lock.
     */
    private State state;

    @Before
    public void setUp() throws Exception {
        // serverState also gives Robolectric's telephony a device id before any launch.
        state = StartTest.serverState();
        LiveRoomState.userId = null;
        LiveRoomState.streamName = null;
        LiveRoomState.sendCount = 0;
        MainActivity.flag = MainActivity.FRAGMENT_SQUARE;
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = MainTabsTest.main();
        // The first back press only shows the toast, and the activity keeps running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second press right after the first finishes the activity.
        assertTrue(main.isFinishing());
    }

    /** The steps, run while the server offers version 1.1. */
    private void withNewerVersion(Steps steps) throws Exception {
        withNewerVersion(null, steps);
    }

    /** The steps, run while the server offers version 1.1 with these release notes (null: the seed's). */
    private void withNewerVersion(String notes, Steps steps) throws Exception {
        // The old version and notes are saved under the lock before they are changed. The finally
        // block puts both back even when the steps throw.
        JsonObject latest;
        String kept;
        String keptNotes;
        synchronized (state) {
            latest = state.config.getAsJsonObject("latestVersion");
            kept = latest.get("version").getAsString();
            keptNotes = latest.get("updateContent").getAsString();
            latest.addProperty("version", "1.1");
            // With null notes the seed's text stays, but it is still saved and written back.
            if (notes != null) {
                latest.addProperty("updateContent", notes);
            }
        }
        try {
            steps.run();
        } finally {
            synchronized (state) {
                latest.addProperty("version", kept);
                latest.addProperty("updateContent", keptNotes);
            }
        }
    }

    /**
     * A block of test steps that may throw checked exceptions, which a Runnable cannot.
     */
    interface Steps {
        void run() throws Exception;
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        withNewerVersion(() -> {
            MainTabsTest.main();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            // The dialog title shows the server's version with a "V" prefix.
            assertEquals("检测到新版本 V1.1", ((TextView) dialog.findViewById(R.id.tv_new_version)).getText().toString());
            assertTrue(((TextView) dialog.findViewById(R.id.tv_release_notes)).getText().toString().contains("修复已知问题"));
            dialog.findViewById(R.id.btn_update_later).performClick();
            assertFalse(dialog.isShowing());
        });
    }

    @Test
    public void releaseNotesWithAnEmptyLineStillShowTheUpdateDialog() throws Exception {
        // ";;" places an empty item between the two notes; the dialog must still open and show the
        // text after it.
        withNewerVersion("1.直播间聊天更流畅;;2.修复已知问题", () -> {
            MainTabsTest.main();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            assertTrue(((TextView) dialog.findViewById(R.id.tv_release_notes)).getText().toString().contains("修复已知问题"));
        });
    }

    @Test
    public void updateNowDownloadsTheApkAndOffersItsInstall() throws Exception {
        // External storage is marked mounted so the app can write the download into its external
        // files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        withNewerVersion(() -> {
            MainActivity main = MainTabsTest.main();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_confirm).performClick();
            // not on Wi-Fi: the download over mobile data is confirmed
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_upgrade).performClick();
            // Idles 50 ms at a time for up to 100 rounds (5 s), draining started intents until one
            // has ACTION_VIEW; intents with other actions are skipped.
            Intent install = null;
            for (int i = 0; i < 100 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
                AppHost.idle(50);
                install = shadowOf(main).getNextStartedActivity();
            }
            assertNotNull("the install is offered", install);
            // The Android package MIME type, which marks the intent as an install request.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue("kept in the app's own folder, which other apps can't write",
                    install.getData().getPath().startsWith(main.getExternalFilesDir(null).getPath()));
            // Opening the file as a zip and finding AndroidManifest.xml shows that a whole package
            // arrived, not an error body.
            try (ZipFile apk = new ZipFile(install.getData().getPath())) {
                assertNotNull("the downloaded file is the APK", apk.getEntry("AndroidManifest.xml"));
            }
        });
    }

    @Test
    public void newerPatchGoesToThePatchManager() throws Exception {
        // The patch targets versionName 1.0, the same version the patch manager is initialised
        // with below.
        JsonObject patch = new JsonObject();
        patch.addProperty("versionName", "1.0");
        patch.addProperty("type", "0");
        patch.addProperty("patchName", "fix1");
        patch.addProperty("file", "/files/patch/fix1.zip");
        // a fresh process: the patch manager of this application (as MyApplication sets it up)
        java.lang.reflect.Field instance = PatchManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static singleton makes getInstance build a new manager bound to this test's
        // application instead of one kept from an earlier test.
        instance.set(null, null);
        PatchManager.getInstance(RuntimeEnvironment.getApplication()).init("1.0");
        JsonArray patches;
        synchronized (state) {
            patches = state.config.getAsJsonArray("patches");
            // The entry is added under the lock, so the main screen's config request sees it.
            patches.add(patch);
        }
        try {
            MainTabsTest.main();
            File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apatch/out.apatch");
            // Waits up to 50 × 100 ms = 5 s for the patch manager to store the file.
            for (int i = 0; i < 50 && !kept.isFile(); i++) {
                AppHost.idle(100);
            }
            assertTrue("the patch manager keeps the patch", kept.isFile());
            // An exact match on the body shows the stored file is the one this entry points to.
            assertEquals("fix1 for 1.0", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        } finally {
            synchronized (state) {
                // Removed by identity from the shared array, so later launches find no patch.
                patches.remove(patch);
            }
        }
    }
}
