/*
 * Holds app-wide static settings and small helpers: fixed strings for sharing, contact and remote
 * listings, the screen size read once from an activity, a bounded random integer, and a drawable
 * loaded from assets.
 */
package lanrotix.videocollagemaker.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

public class AppUtils {
    public static String categoryKey = "hoteditorschoice";
    public static String categoryId = "hoteditorchoice";
    public static String contactEmail = "developer@mail.example";

    public static String shareTitleEncoded = "HOT+EDITORS'+CHOICE";
    public static String shareTitle = "HOT EDITORS' CHOICE";

    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";

    public static String adsApiUrl = "http://ads.example/api_ads/get_all_ads.php";
    public static String adsImageUrl = "http://ads.example/Admin/myads/img/";

    /**
     * Both stay 0 until readScreenSize has run.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Inclusive at both ends: with min 1 and max 6, the scaled value is below 6, truncates to
     * 0..5, and is then shifted to 1..6.
     */
    public static int randomInt(int min, int max) {
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    /**
     * Returns null when the asset cannot be opened or decoded; the exception is discarded.
     */
    public static Drawable loadDrawableFromAssets(Context context, String assetName) {
        Drawable drawable = null;
        try {
            InputStream is = context.getAssets().open(assetName);
            drawable = Drawable.createFromStream(is, null);
            is.close();
        } catch (Exception e) {

        }

        return drawable;
    }

    public static void readScreenSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
}
