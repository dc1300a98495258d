package cool.timo.android.inner.view.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cool.timo.android.R;
import cool.timo.android.inner.view.album.entity.AlbumItem;
import cool.timo.android.inner.view.album.entity.AlbumPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Reads the device's images (and videos when Setting.showVideo is on) from the media store and
 * groups them into albums. The first album holds everything; the others follow the media-store
 * folders in the order of their newest item. All lists are newest first.
 */
public class AlbumModel {

    private static volatile AlbumModel instance;

    /** Replaced as a whole when a query finishes, so readers never see a half-built list. */
    private volatile ArrayList<AlbumItem> albumItems = new ArrayList<>();

    public interface CallBack {
        /** Called on the query's background thread once the albums are ready. */
        void onAlbumWorkedCallBack();
    }

    private AlbumModel() {
    }

    public static AlbumModel getInstance() {
        if (instance == null) {
            synchronized (AlbumModel.class) {
                if (instance == null) {
                    instance = new AlbumModel();
                }
            }
        }
        return instance;
    }

    /**
     * Queries the media store on a new thread with the current settings. The caller must already
     * hold the gallery permission; without it the albums come back empty.
     */
    public void query(Context context, CallBack callBack) {
        final Context appContext = context.getApplicationContext();
        final String allName = context.getString(R.string.all_label);
        final boolean withVideo = Setting.showVideo;
        final boolean useWidth = Setting.useWidth;
        new Thread(() -> {
            albumItems = loadAlbums(appContext.getContentResolver(), allName, withVideo, useWidth);
            if (callBack != null) {
                callBack.onAlbumWorkedCallBack();
            }
        }).start();
    }

    public ArrayList<AlbumItem> getAlbumItems() {
        return albumItems;
    }

    public ArrayList<AlbumPhoto> getCurrAlbumItemPhotos(int currAlbumItemIndex) {
        return albumItems.get(currAlbumItemIndex).photos;
    }

    /** A queried photo with the media-store folder it belongs to. */
    private static class Entry {
        final AlbumPhoto photo;
        final String bucketId;
        final String bucketName;

        Entry(AlbumPhoto photo, String bucketId, String bucketName) {
            this.photo = photo;
            this.bucketId = bucketId;
            this.bucketName = bucketName;
        }
    }

    private static ArrayList<AlbumItem> loadAlbums(ContentResolver resolver, String allName,
                                                   boolean withVideo, boolean useWidth) {
        ArrayList<Entry> entries = new ArrayList<>();
        queryMedia(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, useWidth, entries);
        if (withVideo) {
            queryMedia(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, useWidth, entries);
        }
        // Images and videos come from separate queries, so they are merged by time here.
        Collections.sort(entries, (a, b) -> Long.compare(b.photo.time, a.photo.time));

        ArrayList<AlbumItem> items = new ArrayList<>();
        if (entries.isEmpty()) {
            return items;
        }
        AlbumItem allItem = new AlbumItem(allName, entries.get(0).photo.uri);
        items.add(allItem);
        LinkedHashMap<String, AlbumItem> folders = new LinkedHashMap<>();
        for (Entry entry : entries) {
            allItem.addPhoto(entry.photo);
            if (entry.bucketId == null) {
                continue;
            }
            AlbumItem folder = folders.get(entry.bucketId);
            if (folder == null) {
                folder = new AlbumItem(entry.bucketName, entry.photo.uri);
                folders.put(entry.bucketId, folder);
            }
            folder.addPhoto(entry.photo);
        }
        items.addAll(folders.values());
        return items;
    }

    @SuppressWarnings("deprecation")
    private static void queryMedia(ContentResolver resolver, Uri contentUri, boolean isVideo,
                                   boolean useWidth, ArrayList<Entry> out) {
        ArrayList<String> columns = new ArrayList<>();
        columns.add(MediaStore.MediaColumns._ID);
        columns.add(MediaStore.MediaColumns.DATA);
        columns.add(MediaStore.MediaColumns.DISPLAY_NAME);
        columns.add(MediaStore.MediaColumns.DATE_MODIFIED);
        columns.add(MediaStore.MediaColumns.MIME_TYPE);
        columns.add(MediaStore.MediaColumns.SIZE);
        columns.add(MediaStore.Images.ImageColumns.BUCKET_ID);
        columns.add(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        if (useWidth) {
            columns.add(MediaStore.MediaColumns.WIDTH);
            columns.add(MediaStore.MediaColumns.HEIGHT);
        }
        if (isVideo) {
            columns.add(MediaStore.Video.VideoColumns.DURATION);
        }
        String[] projection = columns.toArray(new String[0]);
        // Empty files are left out.
        String selection = MediaStore.MediaColumns.SIZE + ">0";
        String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
        try (Cursor cursor = resolver.query(contentUri, projection, selection, null, sortOrder)) {
            if (cursor == null) {
                return;
            }
            int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int timeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
            int typeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int widthIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String type = getString(cursor, typeIndex);
                if (type == null) {
                    // Items without a MIME type are still told apart by the table they came from.
                    type = isVideo ? "video/*" : "image/*";
                }
                AlbumPhoto photo = new AlbumPhoto(
                        getString(cursor, nameIndex),
                        ContentUris.withAppendedId(contentUri, id),
                        getString(cursor, dataIndex),
                        // DATE_MODIFIED is in seconds.
                        getLong(cursor, timeIndex) * 1000,
                        (int) getLong(cursor, widthIndex),
                        (int) getLong(cursor, heightIndex),
                        getLong(cursor, sizeIndex),
                        getLong(cursor, durationIndex),
                        type);
                out.add(new Entry(photo, getString(cursor, bucketIdIndex), getString(cursor, bucketNameIndex)));
            }
        } catch (RuntimeException e) {
            // A missing permission or a broken provider leaves whatever was read so far.
            e.printStackTrace();
        }
    }

    private static String getString(Cursor cursor, int index) {
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, int index) {
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }
}
