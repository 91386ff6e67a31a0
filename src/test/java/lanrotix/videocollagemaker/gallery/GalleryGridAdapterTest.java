/*
 * Checks under Robolectric how the gallery grid adapter builds and rebinds cells sized to the
 * given thumbnail size, and how it fills their thumbnails from background loads. The instance
 * block sends every AsyncTask job into backgroundWork instead of running it, so each test decides
 * when loads run and in what order. It also makes MediaStore return one 40 by 20 bitmap for any
 * thumbnail. runBackgroundWork then drains the queue and idles the main looper, so results posted
 * back to the UI thread reach the cells.
 */
package lanrotix.videocollagemaker.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrotix.videocollagemaker.R;
import lanrotix.videocollagemaker.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridAdapterTest {
    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    /**
     * Queued load jobs, run only when a test drains them, in the order it chooses.
     */
    private final List<Runnable> backgroundWork = new ArrayList<>();
    /**
     * Deliberately not square: a 90 or 270 turn swaps it to 20 by 40, so rotation shows in the
     * width.
     */
    private final Bitmap stored = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    /**
     * Three items: a named one, an empty name with orientation 90, and a null name; 120 is the
     * thumbnail size the card is expected to take.
     */
    private final GalleryGridAdapter adapter = new GalleryGridAdapter(activity, Arrays.asList(
            new GalleryItem(activity, "Camera", "12 photos", true, 7, 0),
            new GalleryItem(activity, "", null, true, 8, 90),
            new GalleryItem(activity, null, null, true, 9, 0)), 120);

    {
        // Field initializers run first, so the adapter already exists here, but no getView has
        // started a load yet, so every load lands in the queue.
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
        ShadowMediaStore.setStubBitmapForThumbnails(stored);
    }

    /** Job 7: a named item shows its name and count on a thumbSize card, and no badge. */
    @Test
    public void namedCellShowsNameAndCountOnSquareCard() {
        // A null convertView makes the adapter inflate a fresh cell.
        View cell = adapter.getView(0, null, null);

        View card = cell.findViewById(R.id.rMainPhoto);
        assertEquals(120, card.getLayoutParams().width);
        assertEquals(120, card.getLayoutParams().height);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.llTextContainer).getVisibility());
        assertEquals("Camera", text(cell, R.id.tvPath));
        assertEquals("12 photos", text(cell, R.id.tvCount));
        // The badge is expected INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.tvSelectedItemCount).getVisibility());
    }

    /** Job 7: an unnamed item shows its selected count, hidden at 0; recycled views switch over. */
    @Test
    public void recycledCellSwitchesBetweenNameAndBadge() {
        // selectedCount is set before binding because the adapter reads it only when getView runs.
        adapter.items.get(1).selectedCount = 3;
        View cell = adapter.getView(0, null, null);

        // The same view coming back shows the adapter reuses convertView instead of inflating a
        // new one.
        assertSame(cell, adapter.getView(1, cell, null));
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.llTextContainer).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvSelectedItemCount).getVisibility());
        assertEquals("3", text(cell, R.id.tvSelectedItemCount));

        // Item 2 keeps the default selectedCount of 0, so the badge must hide again on the reused
        // cell.
        adapter.getView(2, cell, null);
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.tvSelectedItemCount).getVisibility());

        adapter.items.get(2).selectedCount = 1;
        adapter.getView(2, cell, null);
        // Rebinding the named item after a badge was shown must restore the text and hide the
        // badge, or stale state would leak between rows.
        adapter.getView(0, cell, null);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.llTextContainer).getVisibility());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.tvSelectedItemCount).getVisibility());
    }

    /** Job 8: the placeholder shows until the background load brings the stored thumbnail. */
    @Test
    public void cellShowsPlaceholderThenThumbnail() {
        ImageView thumb = adapter.getView(0, null, null).findViewById(R.id.imgThumb);
        assertTrue(thumb.getDrawable() instanceof GalleryGridAdapter.AsyncDrawable);
        // The 32-pixel-wide placeholder tells it apart from the 40-wide stored bitmap.
        assertEquals(32, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        runBackgroundWork();

        assertSame(stored, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
    }

    /** Job 8: a view rebound before its older task finishes shows the newer item's thumbnail. */
    @Test
    public void reboundViewShowsNewerThumbnailOnly() {
        View cell = adapter.getView(1, null, null);
        // Rebinding the same cell queues a second load; the first, for item 1, is still pending.
        adapter.getView(2, cell, null);

        Runnable olderLoad = backgroundWork.remove(0);
        runBackgroundWork();
        olderLoad.run(); // the older, slower load ends last
        shadowOf(Looper.getMainLooper()).idle();

        ImageView thumb = cell.findViewById(R.id.imgThumb);
        // Item 1 has orientation 90 and would give a turned 20-wide copy, so seeing the stored
        // bitmap itself proves the late result of the older load was dropped.
        assertSame(stored, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
    }

    /** Job 8: the thumbnail turns by 90, 180 and 270, stays as it is at 0, and is null when missing. */
    @Test
    public void thumbnailIsRotatedByOrientation() {
        // At orientation 0 the very same bitmap comes back, with no copy.
        assertSame(stored, ThumbnailLoader.loadThumbnail(activity, 7, 0));
        Bitmap turned = ThumbnailLoader.loadThumbnail(activity, 7, 90);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // 180 keeps the size, so only a different instance shows it was turned.
        assertNotSame(stored, ThumbnailLoader.loadThumbnail(activity, 7, 180));
        assertEquals(20, ThumbnailLoader.loadThumbnail(activity, 7, 270).getWidth());

        ShadowMediaStore.setStubBitmapForThumbnails(null);
        assertNull(ThumbnailLoader.loadThumbnail(activity, 7, 90));
    }

    /**
     * Removes from the front, so jobs run first in first out, including any queued while draining;
     * idling the main looper then delivers their results.
     */
    private void runBackgroundWork() {
        while (!backgroundWork.isEmpty()) {
            backgroundWork.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
