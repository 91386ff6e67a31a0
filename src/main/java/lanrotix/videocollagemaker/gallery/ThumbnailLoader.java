/*
 * Fetches the MediaStore mini thumbnail for an image id and rotates it upright by the stored
 * orientation in degrees, returning null if anything throws.
 */
package lanrotix.videocollagemaker.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

public class ThumbnailLoader {
    public static Bitmap loadThumbnail(Context activity, int imageId, int orientation) {
        Bitmap thumb = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes each side at half size, so the thumbnail has a quarter of the pixels.
        options.inSampleSize = 2;
        try {
            thumb = MediaStore.Images.Thumbnails.getThumbnail(
                    activity.getContentResolver(), imageId,
                    MediaStore.Images.Thumbnails.MINI_KIND, options);
            // A null result means no rotation was done, so the decoded thumbnail is kept as it is.
            Bitmap rotated = rotateBitmap(thumb, orientation);
            if (rotated != null) {
                thumb = rotated;
            }
        } catch (Exception ex) {
            thumb = null;
        }
        return thumb;
    }

    /**
     * Returns null for orientation 0; 90, 180 and 270 give a rotated copy, and any other value
     * gives an unrotated copy.
     */
    private static Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        if (orientation == 90)
            matrix.postRotate(90);
        else if (orientation == 180)
            matrix.postRotate(180);
        else if (orientation == 270)
            matrix.postRotate(270);

        Bitmap rotatedBitmap = null;
        if (orientation != 0) {
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }

        return rotatedBitmap;
    }
}
