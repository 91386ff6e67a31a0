/*
 * Describes one grid entry: a MediaStore image id with its rotation, a display name and count
 * text, plus a selection count that the adapter shows as a badge.
 */
package lanrotix.videocollagemaker.gallery;

import android.app.Activity;
import android.graphics.Bitmap;

public class GalleryItem {
    public String countText;
    public String name;
    public boolean enabled;
    public int selectedCount = 0;

    public int imageId;
    public int orientation;

    public Activity activity;

    public GalleryItem(Activity activity, String name, String countText, boolean enabled, int imageId, int orientation) {
        this.name = name;
        this.enabled = enabled;
        this.countText = countText;
        this.activity = activity;
        this.imageId = imageId;
        this.orientation = orientation;
    }

    public String getName() {
        return name;
    }

    /**
     * Decodes while blocking the caller; the adapter calls it from a background task.
     */
    public Bitmap getBitmap() {
        return ThumbnailLoader.loadThumbnail(activity, imageId, orientation);
    }
}
