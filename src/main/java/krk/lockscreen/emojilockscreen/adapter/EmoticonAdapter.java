/*
 * Shows emoticon images from the app's assets, each row with a select button. The items array and
 * the selected flags are parallel by index and belong to the caller, who may change them and then
 * call refresh to redraw. A press on a row's button is passed up as that row's adapter position
 * through EmoticonSelectListener. The adapter itself never changes the flags.
 */
package krk.lockscreen.emojilockscreen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import krk.lockscreen.emojilockscreen.R;

public class EmoticonAdapter extends RecyclerView.Adapter<EmoticonAdapter.EmoticonHolder> {
    private Context context;
    private String[] items;
    /**
     * One flag per item, read by index in onBindViewHolder, so it must hold at least as many
     * entries as items. Zero disables that row's button, and any other value enables it.
     */
    private List<Integer> selected;
    private EmoticonSelectListener listener;

    public EmoticonAdapter(Context context, String[] items, List<Integer> selected, EmoticonSelectListener listener) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (this.items != null){
            return this.items.length;
        }
        return 0;
    }

    @Override
    public EmoticonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmoticonHolder(LayoutInflater.from(this.context).inflate(R.layout.item_emoticon, parent, false));
    }

    public class EmoticonHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private Button select;

        public EmoticonHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imgImage);
            select = (Button) itemView.findViewById(R.id.btnSelect);
            select.setOnClickListener(new SelectClickListener());
        }

        class SelectClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (EmoticonAdapter.this.listener != null) {
                    // The position is read at click time, not stored at bind time. It is
                    // RecyclerView.NO_POSITION (-1) when the row is not bound to a position, and
                    // it is passed on as it is.
                    EmoticonAdapter.this.listener.onSelected(getAdapterPosition());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(EmoticonHolder holder, int position) {
        if (this.items != null && this.items.length > 0) {
            Picasso.with(context)
                    .load(Uri.parse("file:///android_asset/" + this.items[position]))
                    .into(holder.image);

            holder.select.setEnabled(this.selected.get(position) != 0);
        }
    }

    /**
     * Rebinds every row, so a change to the list or the pick flags shows at once.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static interface EmoticonSelectListener {
        void onSelected(int position);
    }
}
