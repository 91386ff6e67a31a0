/*
 * Drives HomeActivity under Robolectric: the manifest launcher entry, the centred toast, the
 * storage-permission flow of pickImage and the picker it opens, handing a file to the media
 * scanner, and dp to pixel rounding. JUnit builds a fresh activity for each test through the home
 * field, so permissions, dialogs and started activities never carry over. Each permission case
 * holds three rules: without access pickImage only asks, and with request code 222; after an
 * earlier denial a dialog explains first; with access it creates the folder and starts an image
 * picker with request code 200.
 */
package lanrotix.videocollagemaker.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lanrotix.videocollagemaker.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /** Job 1: the launcher entry of the manifest opens the home screen. */
    @Test
    public void launcherStartsHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry the way the system would, then builds whatever activity
        // class it names, so a manifest pointing elsewhere fails on the class check.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> shown =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(shown, launch).setup().get();
        Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity);
        System.out.println("Showing " + activity.getClass().getName() + ", " + stage);

        assertSame(HomeActivity.class, shown);
        assertEquals(Stage.RESUMED, stage);
        HomeActivity home = (HomeActivity) activity;
        // margin is expected to be 55dp converted and cut to an int, not rounded.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                home.getResources().getDisplayMetrics()), home.margin);
    }

    /** Job 2. */
    @Test
    public void showToastShowsCentredShortToast() {
        home.showToast("Saved");

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    /** Job 3: without access, pickImage only requests it. */
    @Test
    public void pickImageWithoutAccessRequestsItOnly() {
        home.pickImage("/Collages");

        // The request must be for storage alone, with code 222.
        assertRequestedStorage(shadowOf(home).getLastRequestedPermission());
        assertEquals(222, shadowOf(home).getNextStartedActivityForResult().requestCode); // the prompt
        assertNull(shadowOf(home).getNextStartedActivityForResult()); // no picker
        // No folder is made until access is granted.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Collages").exists());
    }

    /** Job 3, after an earlier denial: the dialog explains first, Cancel dismisses, OK requests. */
    @Test
    public void rationaleDialogDismissesOnCancelAndRequestsOnOk() {
        // Simulates an earlier denial, which makes pickImage show the explanation dialog instead
        // of asking at once.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        MaterialDialog dialog = showRationale();
        assertEquals(home.getString(R.string.request_permission_storage), dialog.getContentView().getText().toString());
        assertEquals(home.getString(R.string.ok), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        // Cancel must close the dialog without asking for the permission.
        assertNull(shadowOf(home).getLastRequestedPermission());

        // Each pickImage call shows a new dialog, so this second one is tested for OK.
        showRationale().getActionButton(DialogAction.POSITIVE).performClick();
        assertRequestedStorage(shadowOf(home).getLastRequestedPermission());
    }

    /** Job 4. */
    @Test
    public void pickImageWithAccessCreatesFolderAndOpensPicker() {
        shadowOf(home.getApplication()).grantPermissions(STORAGE);

        home.pickImage("/Collages");

        // The leading slash of "/Collages" is taken relative to external storage, not the
        // filesystem root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Collages").isDirectory());
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
    }

    /** Job 5. */
    @Test
    public void scanFileHandsPathToMediaScanner() {
        home.scanFile("/sdcard/Collages/one.jpg");

        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Collages/one.jpg"));
    }

    /** Job 6: 3dp at density 1.33 is 3.99 pixels, rounded up to 4. */
    @Test
    @Config(qualifiers = "tvdpi")
    public void dpToPxRoundsUp() {
        // tvdpi has density 1.33125, so 3dp is 3.99375 pixels; a plain cast would give 3, which is
        // what tells rounding up apart.
        assertEquals(4, home.dpToPx(3));
    }

    /**
     * Calls pickImage and returns the dialog it is expected to leave showing.
     */
    private MaterialDialog showRationale() {
        home.pickImage("/Collages");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertRequestedStorage(ShadowActivity.PermissionsRequest request) {
        assertEquals(222, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
    }
}
