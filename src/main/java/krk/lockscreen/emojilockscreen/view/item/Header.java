/*
 * Builds a reusable top bar from the header layout, with a title, a back image, a next text,
 * camera and gallery images and an availability image, and turns their taps into HeaderListener
 * callbacks. XML attributes from the Header styleable decide which parts show at creation, and the
 * public setters change visibility or text afterwards. Every callback is skipped while no listener
 * is set.
 */
package krk.lockscreen.emojilockscreen.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.Styleables;

public class Header extends LinearLayout {

    private HeaderListener listener;
    private ImageView availableImage;
    private ImageView galleryImage;
    private TextView nextText;

    public Header(Context context) {
        // Both shorter constructors chain down to the three-argument one, so initView runs exactly
        // once.
        this(context, null);
    }

    public Header(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Header(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added, so the layout's root becomes a single child
        // of this LinearLayout.
        final View view = inflater.inflate(R.layout.header, this, false);
        addView(view);
        ImageView backImage = (ImageView) view.findViewById(R.id.imgBack);
        availableImage = (ImageView) view.findViewById(R.id.imgAvailable);
        RelativeLayout getImageLayout = (RelativeLayout) view.findViewById(R.id.rlGetImage);
        ImageView cameraImage = (ImageView) view.findViewById(R.id.imageCamera);
        galleryImage = (ImageView) view.findViewById(R.id.imgGallery);
        nextText = (TextView) view.findViewById(R.id.txtNext);
        TextView titleText = (TextView) view.findViewById(R.id.txtTitle);
        // Styleable indexes read below: 0 back image shown (default true), 1 get-image group shown
        // (default false), 2 next text shown (default true), 3 title string.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.Header);
        boolean isImageBack = a.getBoolean(0, true);
        boolean isImageGetPicture = a.getBoolean(1, false);
        boolean isNextText = a.getBoolean(2, true);
        String textTitle = a.getString(3);
        // Recycled once all four values are read; the array must not be touched after this.
        a.recycle();
        titleText.setText(textTitle);
        // The availability image always starts hidden and only appears through setImageAvailable.
        availableImage.setVisibility(GONE);
        backImage.setVisibility(isImageBack ? VISIBLE : GONE);
        getImageLayout.setVisibility(isImageGetPicture ? VISIBLE : GONE);
        nextText.setVisibility(isNextText ? VISIBLE : GONE);
        backImage.setOnClickListener(new BackClickListener());
        nextText.setOnClickListener(new NextClickListener());
        galleryImage.setOnClickListener(new GalleryClickListener());
        cameraImage.setOnClickListener(new CameraClickListener());
        availableImage.setOnClickListener(new AvailableClickListener());
    }

    /**
     * Returns this so a caller can chain setListener after finding the view.
     */
    public Header setListener(HeaderListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it as is.
     */
    public void setImageAvailable(int visible){
        if (availableImage != null){
            availableImage.setVisibility(visible);
        }
    }

    public void setImageGallery(int visible){
        if (galleryImage != null){
            galleryImage.setVisibility(visible);
        }
    }

    /**
     * Changes only the label; whether it shows is set by the next-text attribute or by
     * setNextTextVisible.
     */
    public void setNextText(String text){
        if (nextText != null){
            nextText.setText(text);
        }
    }

    public void setNextTextVisible(int visible){
        if (nextText != null){
            nextText.setVisibility(visible);
        }
    }

    /**
     * One method per tappable part; each is called from its own click class below, and the header
     * passes no view or state with it.
     */
    public interface HeaderListener {
        public void onBackClick();
        public void onNextClick();
        public void onGalleryClick();
        public void onCameraClick();
        public void onAvailableClick();
    }

    class BackClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onBackClick();
            }
        }
    }

    class NextClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onNextClick();
            }
        }
    }

    class GalleryClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onGalleryClick();
            }
        }
    }

    class CameraClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onCameraClick();
            }
        }
    }

    class AvailableClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onAvailableClick();
            }
        }
    }
}
