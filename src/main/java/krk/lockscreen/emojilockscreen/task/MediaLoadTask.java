package krk.lockscreen.emojilockscreen.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaLoadTask extends AsyncTask<Void, Integer, List<String>> {
    private MediaLoadCallback callback;
    private Context context;
    private Cursor cursor;

    public MediaLoadTask(Context context, MediaLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private Cursor queryImages() {
        final String col[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        final String order = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, col, null, null, order);
    }

    protected List<String> loadPaths(Void... params) {
        if (this.cursor == null) {
            // A null cursor from the query reaches the callback as a null list rather than an
            // empty one.
            return null;
        }

        List<String> paths = new ArrayList<>();

        int dataColumnIndex = this.cursor.getColumnIndex(MediaStore.Images.Media.DATA);

        int count = this.cursor.getCount();
        for (int i = 0; i < count; i++) {
            if (isCancelled()){
                this.cursor.close();
                // The cursor is closed here too. AsyncTask skips onPostExecute for a cancelled
                // task, so the callback is not called.
                return null;
            }

            this.cursor.moveToPosition(i);
            String path = this.cursor.getString(dataColumnIndex);

            File imageFile = new File(path);
            if (imageFile.exists()) {
                paths.add("file://" + path);
            }
        }
        this.cursor.close();

        return paths;
    }

    protected void notifyCallback(List<String> paths) {
        this.callback.onLoaded(paths);
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return loadPaths(params);
    }

    @Override
    protected void onPostExecute(List<String> paths) {
        notifyCallback(paths);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.cursor = queryImages();
    }

    public interface MediaLoadCallback{
        void onLoaded(List<String> paths);
    }
}
