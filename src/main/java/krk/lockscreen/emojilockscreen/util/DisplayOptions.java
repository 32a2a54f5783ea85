package krk.lockscreen.emojilockscreen.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader options for the background photos: cached in memory and on disk.
 */
public final class DisplayOptions {
    private static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    public static DisplayImageOptions getDefault() {
        return DEFAULT;
    }
}
