/*
 * Fills a grid of square cards, one per GalleryItem, and loads each card's image off the UI
 * thread. getView reuses cards through a ViewHolder, shows either name and count text or a
 * selection badge, then calls loadImage. loadImage puts an AsyncDrawable into the ImageView that
 * holds the placeholder and a weak link to a new ThumbnailTask, so the task can be found from the
 * view itself. Before that, cancelPotentialWork either keeps a task already loading the same
 * position or cancels the old one. A finished task draws its bitmap only if it is still the one
 * attached to that view.
 */
package lanrotix.videocollagemaker.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lanrotix.videocollagemaker.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryGridAdapter extends BaseAdapter {
    /**
     * Caches the child views of one inflated card in the card's tag, so a recycled card skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        CardView cardView;
        TextView pathView;
        TextView countView;
        ImageView thumbView;
        View textContainer;
        TextView selectedCountView;
    }

    public List<GalleryItem> items;
    private LayoutInflater inflater;
    /**
     * Decoded once here and shared as the image of every AsyncDrawable until that card's thumbnail
     * arrives.
     */
    private Bitmap placeholder;

    private Context context;

    /**
     * Used as both the width and the height of each card's layout params, in pixels, so every card
     * is square.
     */
    private int thumbSize;

    public GalleryGridAdapter(Context activity, List<GalleryItem> items, int thumbSize) {
        Log.e("MyGridAdapter", "MyGridAdapter");
        this.items = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.empty_photo);
        this.context = activity;
        this.thumbSize = thumbSize;
    }

    /**
     * doInBackground runs loadThumbnail off the UI thread, and onPostExecute passes the result to
     * showThumbnail on it; the ImageView is held weakly so a pending task does not keep a
     * discarded view alive.
     */
    class ThumbnailTask extends AsyncTask {
        private GalleryItem item;
        private final WeakReference<ImageView> imageViewRef;
        /**
         * Stays 0 until the task starts running in the background, and cancelPotentialWork reads 0
         * as no position, so a queued task is always replaced.
         */
        private long position = 0;

        public ThumbnailTask(ImageView imageView, GalleryItem item) {
            imageViewRef = new WeakReference<ImageView>(imageView);
            this.item = item;
        }

        /**
         * Runs on the background thread: it records params[0] as the position, then decodes
         * through GalleryItem.getBitmap, which can return null.
         */
        protected Bitmap loadThumbnail(Integer ... params) {
            position = params[0];
            return item.getBitmap();
        }

        /**
         * A recycled ImageView may by now carry a newer AsyncDrawable, so the bitmap is set only
         * when that drawable still points to this task; a cancelled or null result leaves the
         * placeholder in place.
         */
        protected void showThumbnail(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null) {
                final ImageView imageView = imageViewRef.get();
                final ThumbnailTask thumbnailTask = getThumbnailTask(imageView);
                if (this == thumbnailTask) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadThumbnail((Integer[])params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            showThumbnail((Bitmap) bitmap);
        }
    }

    /**
     * Returns true when the caller should start a new load. With a running task for another
     * position, it cancels that task; only a task for the same nonzero position returns false.
     * Example: a view loading position 7 asked for 7 returns false, and asked for 3 cancels and
     * returns true.
     */
    public static boolean cancelPotentialWork(long position, ImageView imageView) {
        boolean result = true;
        final ThumbnailTask thumbnailTask = getThumbnailTask(imageView);

        if (thumbnailTask != null) {
            long currPos = thumbnailTask.position;
            if (currPos != 0 && currPos == position) {
                result = false;
            } else {
                // Cancel previous task
                thumbnailTask.cancel(true);
            }
        }

        return result;
    }

    /**
     * Placeholder image that also carries the task filling its view; a weak link, so the drawable
     * does not keep the task alive.
     */
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ThumbnailTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailTask thumbnailTask) {
            super(res, bitmap);
            taskRef = new WeakReference<ThumbnailTask>(thumbnailTask);
        }

        public ThumbnailTask getTask() {
            return taskRef.get();
        }
    }

    /**
     * Returns null for a null view, for any other drawable (such as the finished bitmap), or for a
     * task that has already been collected.
     */
    private static ThumbnailTask getThumbnailTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getTask();
            }
        }

        return null;
    }

    /**
     * When no new load is needed, the view is left unchanged. Otherwise the view gets the
     * placeholder wrapped with the new task, and then the task runs with the position as its only
     * parameter.
     */
    public void loadImage(int position, ImageView imageView, GalleryItem item) {
        if (cancelPotentialWork(position, imageView)) {
            final ThumbnailTask task = new ThumbnailTask(imageView, item);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(context.getResources(), placeholder, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(new Integer[]{position});
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // On first use the card is inflated and a ViewHolder is stored in its tag; a recycled card
        // reads the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_grid_item, null);

            holder = new ViewHolder();
            holder.cardView = convertView.findViewById(R.id.rMainPhoto);
            holder.cardView.getLayoutParams().width = thumbSize;
            holder.cardView.getLayoutParams().height = thumbSize;

            holder.pathView = convertView
                    .findViewById(R.id.tvPath);
            holder.countView = convertView
                    .findViewById(R.id.tvCount);
            holder.thumbView = convertView
                    .findViewById(R.id.imgThumb);

            holder.textContainer = convertView.findViewById(R.id.llTextContainer);

            holder.selectedCountView = convertView
                    .findViewById(R.id.tvSelectedItemCount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String path = items.get(position).getName();
        // A null or empty name hides the text and shows a badge with selectedCount only when it is
        // above zero: 2 shows "2", and 0 hides it. Visibility is changed only from the opposite
        // state, so a badge that is GONE stays GONE.
        if (path == null || path.length() == 0) {
            if (holder.textContainer.getVisibility() == View.VISIBLE) {
                holder.textContainer.setVisibility(View.INVISIBLE);
            }

            if (items.get(position).selectedCount > 0) {
                holder.selectedCountView.setText("" + items.get(position).selectedCount);
                if (holder.selectedCountView.getVisibility() == View.INVISIBLE) {
                    holder.selectedCountView.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.selectedCountView.getVisibility() == View.VISIBLE) {
                    holder.selectedCountView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // A named item shows its name and countText and never shows the badge, whatever its
            // selectedCount is.
            if (holder.textContainer.getVisibility() == View.INVISIBLE) {
                holder.textContainer.setVisibility(View.VISIBLE);
            }
            holder.pathView.setText(path);
            holder.countView.setText(items.get(position).countText);

            if (holder.selectedCountView.getVisibility() == View.VISIBLE) {
                holder.selectedCountView.setVisibility(View.INVISIBLE);
            }
        }

        // Runs on every bind, recycled or not; cancelPotentialWork decides whether a new task is
        // needed.
        loadImage(
                position,
                holder.thumbView,
                items.get(position)
        );

        return convertView;
    }
}
