/*
 * Lists the images the user has picked, loading each asset-relative name into a row that also has
 * a close icon. Tapping the icon reports the row's adapter position through ImageRemoveListener.
 * The adapter never edits the list itself, so the listener's owner removes the entry and calls
 * refresh to redraw. The list is held by reference, so refresh shows any change the caller has
 * made to it.
 */
package krk.lockscreen.emojilockscreen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import krk.lockscreen.emojilockscreen.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    private Context context;
    private List<String> images;
    private ImageAdapter.ImageRemoveListener listener;
    public ImageAdapter(Context context, List<String> images, ImageRemoveListener l) {
        this.context = context;
        this.images = images;
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        if (this.images != null){
            return this.images.size();
        }

        return 0;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(this.context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        if(this.images != null && this.images.size() > 0){
            Picasso.with(context)
                    .load(Uri.parse("file:///android_asset/" + this.images.get(position)))
                    .into(holder.selectedImage);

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

    public static interface ImageRemoveListener {
        void onRemove(int position);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView selectedImage;
        private ImageView closeButton;

        public ImageHolder(View itemView) {
            super(itemView);

            this.selectedImage = (ImageView) itemView.findViewById(R.id.imageSelected);
            this.closeButton = (ImageView) itemView.findViewById(R.id.icClose);
            this.closeButton.setOnClickListener(new CloseClickListener());
        }

        class CloseClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (ImageAdapter.this.listener != null) {
                    // Reads the position at click time rather than keeping the one from bind time,
                    // so a row rebound at a new index reports its current index.
                    ImageAdapter.this.listener.onRemove(getAdapterPosition());
                }
            }
        }

    }
}
