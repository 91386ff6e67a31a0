/*
 * Plain holder of gallery state; both id lists start empty, while items starts null.
 */
package lanrotix.videocollagemaker.gallery;

import java.util.ArrayList;
import java.util.List;

public class GalleryState {
    public int type;
    public String folderName;
    public List<GalleryItem> items;
    public int selectedIndex;

    public List<Integer> selectedIds = new ArrayList<Integer>();
    public List<Integer> removedIds = new ArrayList<Integer>();
}
