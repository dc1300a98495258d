/*
 * Contract for an image crop flow: forward an activity result, start a crop from a source URI to a
 * destination URI, handle its output, and read the image URLs keyed by int.
 */
package cool.timo.android.ui.edit.view;

import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

public interface DraggablePresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void beginCrop(Uri source, Uri destination);
    void handleCrop(int resultCode, Intent result);
    SparseArray<String> getImageUrls();
}
