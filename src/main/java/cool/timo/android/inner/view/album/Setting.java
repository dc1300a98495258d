package cool.timo.android.inner.view.album;

/**
 * Options of the album that is being opened. AlbumBuilder resets and fills them before each
 * start, and the album screens read them.
 */
public class Setting {

    /** How many photos can be selected at once. */
    public static int count = 1;
    /** Whether videos are listed beside the images. */
    public static boolean showVideo = false;
    /** Whether the media-store width and height are read into each photo. */
    public static boolean useWidth = false;
    /** Whether a picked photo is first shown full screen, and sent only when confirmed there. */
    public static boolean canPreview = false;
    /** Whether the original files were asked for; returned as "result_selected_original". */
    public static boolean selectedOriginal = false;

    public static void clear() {
        count = 1;
        showVideo = false;
        useWidth = false;
        canPreview = false;
        selectedOriginal = false;
    }
}
