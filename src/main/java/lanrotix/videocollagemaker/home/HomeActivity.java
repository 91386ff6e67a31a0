/*
 * Activity base for picking photos from the device. At creation it builds a ProcessTask and a
 * pixel margin, and it offers helpers for toasts, media scanning and dp conversion. pickImage
 * first checks that storage read permission is granted on API 23 and later, then creates the
 * target folder and opens the system image picker. When the permission is missing, it only asks
 * for it, through a rationale dialog if the user declined before, and pickImage has to be called
 * again.
 */
package lanrotix.videocollagemaker.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lanrotix.videocollagemaker.R;
import lanrotix.videocollagemaker.home.task.ProcessTask;

import java.io.File;

public class HomeActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Passes every message straight to Handler's default handling.
     */
    class MessageHandler extends Handler {
        public MessageHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public int margin;
    public final int requestCode = 100;
    public final int pickRequestCode = 200;
    public ProcessTask processTask;

    final Handler handler = new MessageHandler();



    /**
     * Permission results are ignored, so a grant does not reopen the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only constructed here; nothing in this class executes it.
        processTask = new ProcessTask();

        // Converts 55 dp to pixels and truncates, e.g. 110 at density 2.0.
        margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 55,
                getResources().getDisplayMetrics());

    }

    public void showToast(String msg) {
        Toast t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        // Centres the toast and halves its default offsets.
        t.setGravity(Gravity.CENTER,
                t.getXOffset() / 2, t.getYOffset() / 2);
        t.show();
    }

    /**
     * Returns without opening the picker when permission is missing; the chosen image comes back
     * under pickRequestCode.
     */
    public void pickImage(String folder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (HomeActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
                return;
            }
        }

        createDirectory(folder);

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickRequestCode);
    }

    /**
     * Adds the file at path to the media index so that gallery queries can find it; no completion
     * callback is set.
     */
    public void scanFile(String path) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Rounds up, so 10.5 px becomes 11, unlike margin in onCreate, which truncates.
     */
    public int dpToPx(final float dp) {
        return (int) Math.ceil(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Both branches request under code 222, which onRequestPermissionsResult does not check.
     */
    @TargetApi(16)
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new MaterialDialog.Builder(this)
                    .content(R.string.request_permission_storage)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
                        }
                    })
                    .onNegative(new DismissListener()).show();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    222);
        }
    }

    private void createDirectory(String folder) {
        // The folder string is appended directly to the storage path, so it needs its own leading
        // separator, as in "/Collage".
        File fileDir = new File(Environment.getExternalStorageDirectory() + folder);
        if (!fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
    }

    class DismissListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            materialDialog.dismiss();
        }
    }
}
