/*
 * Checks the small static helpers in AppUtils: the inclusive bounds of randomInt, loading a
 * drawable from assets or getting null when the asset is absent, and readScreenSize copying
 * display metrics into static fields.
 */
package lanrotix.videocollagemaker.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /** Job 10: both ends are reached, nothing beyond them. */
    @Test
    public void randomIntIncludesBothEnds() {
        Set<Integer> seen = new HashSet<>();
        // With 1000 draws over three values, missing one by chance is vanishingly unlikely, and
        // set equality also rules out 0 or 4.
        for (int i = 0; i < 1000; i++) {
            seen.add(AppUtils.randomInt(1, 3));
        }
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), seen);
    }

    /** Job 10: an asset that the app holds gives its drawable; a missing one gives null. */
    @Test
    public void loadDrawableFromAssetsOrNull() {
        BitmapDrawable photo = (BitmapDrawable) AppUtils.loadDrawableFromAssets(activity, "test_photo.png");
        assertEquals(8, photo.getBitmap().getWidth());

        // A missing asset is expected to return null rather than throw.
        assertNull(AppUtils.loadDrawableFromAssets(activity, "missing.png"));
    }

    /** Job 10. */
    @Test
    public void readScreenSizeFillsWidthAndHeight() {
        // readScreenSize writes static fields, so it must run before they are read.
        AppUtils.readScreenSize(activity);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Guards against width and height both staying at zero and still matching.
        assertTrue(AppUtils.screenWidth > 0);
        assertEquals(metrics.widthPixels, AppUtils.screenWidth);
        assertEquals(metrics.heightPixels, AppUtils.screenHeight);
    }
}
