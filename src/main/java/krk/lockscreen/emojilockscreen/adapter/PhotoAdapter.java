/*
 * Shows a grid of photos for the user to pick, each row a clickable container around an image. The
 * localFiles flag decides once, for the whole array, whether entries are full URIs or names inside
 * the app's assets. A tap on a row reports its adapter position through PhotoSelectListener.
 * Mapping that position to a photo is left to the listener.
 */
package krk.lockscreen.emojilockscreen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import krk.lockscreen.emojilockscreen.R;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private Context context;
    private String[] photos;
    private PhotoSelectListener listener;
    private boolean localFiles;

    public PhotoAdapter(Context context, String[] photos, boolean localFiles, PhotoSelectListener listener) {
        this.context = context;
        this.photos = photos;
        this.localFiles = localFiles;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (this.photos != null){
            return this.photos.length;
        }

        return 0;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(this.context).inflate(R.layout.item_photo, parent, false));
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private LinearLayout container;
        public PhotoHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imgImage);
            container = (LinearLayout) itemView.findViewById(R.id.lnContent);
            // The listener is set on the container rather than on the image, so a tap anywhere in
            // the row counts.
            container.setOnClickListener(new PhotoClickListener());
        }

        class PhotoClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (PhotoAdapter.this.listener != null) {
                    PhotoAdapter.this.listener.onSelected(getAdapterPosition());
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        if (this.photos != null && this.photos.length > 0) {
            Picasso.with(context)
                    .load(Uri.parse(localFiles ? this.photos[position] :  "file:///android_asset/" + this.photos[position]))
                    .placeholder(R.drawable.ic_background)
                    .into(holder.image);
        }
    }

    /**
     * Rebinds every row, so a change to the list shows at once.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static interface PhotoSelectListener {
        void onSelected(int position);
    }
}
