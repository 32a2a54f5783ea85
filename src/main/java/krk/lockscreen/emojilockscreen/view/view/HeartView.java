/*
 * Custom LinearLayout that inflates a picture-password panel and turns taps into callbacks on an
 * OnHeartActionListener; the panel has ten tappable image rows, four selection indicators, a clear
 * icon, an OK button and a prompt text. Row taps go through onClick, which maps each row id to a
 * position from 0 to 9; clear and OK taps go through the two inner listener classes. Callers fill
 * the images by asset path with loadImage or setImageSrcAll, and drive the four indicators with
 * setViewSelected or setViewSelectAll. The listener field is read at tap time, so it may be set
 * after construction; with no listener, taps are ignored.
 */
package krk.lockscreen.emojilockscreen.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.Styleables;

public class HeartView extends LinearLayout implements View.OnClickListener {

    
    /**
     * Tap targets for positions 0 to 9; onClick tells them apart by view id.
     */
    private RelativeLayout rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowSeven, rowEight, rowNine, rowTen;

    
    /**
     * Image slots that loadImage fills at the same positions 0 to 9 as the rows; clearImage is the
     * tap target for the clear action.
     */
    private ImageView imageOne, imageTwo, imageThree, imageFour, imageFive,
            imageSix,
            imageSeven, imageEight,
            imageNine, imageTen, clearImage;

    
    private TextView passText;
    /**
     * Four indicators, toggled through their selected state at positions 0 to 3.
     */
    private View viewOne, viewTwo, viewThree, viewFour;
    private Button okButton;

    private OnHeartActionListener listener;

    public HeartView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor, and the one-argument one that delegates to it, inflates the layout.
     * The three-argument constructor called alone leaves every child field null, which is why
     * several setters check for null.
     */
    public HeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initViews(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The layout is inflated without attaching so that its root comes back, then added as this
        // view's single child; the findViewById calls below search that subtree.
        View view = inflater.inflate(R.layout.layout_picture_heart, this, false);
        addView(view);

       
        okButton = view.findViewById(R.id.btnOk);

        rowOne = view.findViewById(R.id.rlOne);
        rowTwo = view.findViewById(R.id.rlTwo);
        rowThree = view.findViewById(R.id.rlThree);
        rowFour = view.findViewById(R.id.rlFour);
        rowFive = view.findViewById(R.id.rlFive);
        rowSix = view.findViewById(R.id.rlSix);
        rowSeven = view.findViewById(R.id.rlSeven);
        rowEight = view.findViewById(R.id.rlEight);
        rowNine = view.findViewById(R.id.rlNine);
        rowTen = view.findViewById(R.id.rlTen);

       
        imageOne = view.findViewById(R.id.imgOne);
        imageTwo = view.findViewById(R.id.imgTwo);
        imageThree = view.findViewById(R.id.imgThree);
        imageFour = view.findViewById(R.id.imgFour);
        imageFive = view.findViewById(R.id.imgFive);
        imageSix = view.findViewById(R.id.imgSix);

        imageSeven = view.findViewById(R.id.imgSeven);
        imageEight = view.findViewById(R.id.imgEight);
        imageNine = view.findViewById(R.id.imgNine);
        imageTen = view.findViewById(R.id.imgTen);

        clearImage = view.findViewById(R.id.imgClear);

        viewOne = view.findViewById(R.id.viewOne);
        viewTwo = view.findViewById(R.id.viewTwo);
        viewThree = view.findViewById(R.id.viewThree);
        viewFour = view.findViewById(R.id.viewFour);

        passText = view.findViewById(R.id.txtEnterPass);

        rowOne.setOnClickListener(this);
        rowTwo.setOnClickListener(this);
        rowThree.setOnClickListener(this);
        rowFour.setOnClickListener(this);
        rowFive.setOnClickListener(this);
        rowSix.setOnClickListener(this);

        rowSeven.setOnClickListener(this);
        rowEight.setOnClickListener(this);
        rowNine.setOnClickListener(this);
        rowTen.setOnClickListener(this);

        clearImage.setOnClickListener(new HeartClearListener());
        okButton.setOnClickListener(new HeartOkListener());

        // Index 0 of the HeartView styleable set is read as a boolean that defaults to true; false
        // hides the prompt with GONE, so it takes no space. The TypedArray is recycled right after
        // and must not be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.StyleableIds.HeartView);

        passText.setVisibility(
                typedArray.getBoolean(0,
                        true) ? VISIBLE : GONE);
        typedArray.recycle();
    }

    public HeartView setListener(OnHeartActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Positions 0 to 3 each set one indicator; any other value is ignored.
     */
    public void setViewSelected(int pos, boolean isSelected) {
        switch (pos) {
            case 0:
                viewOne.setSelected(isSelected);
                break;
            case 1:
                viewTwo.setSelected(isSelected);
                break;
            case 2:
                viewThree.setSelected(isSelected);
                break;
            case 3:
                viewFour.setSelected(isSelected);
                break;
        }
    }

    
    public void loadImage(String url, int position) {
        if (position == 0) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageOne);
        } else if (position == 1) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageTwo);
        } else if (position == 2) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageThree);
        } else if (position == 3) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageFour);
        } else if (position == 4) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageFive);
        } else if (position == 5) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageSix);
        } else if (position == 6) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageSeven);
        } else if (position == 7) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageEight);
        } else if (position == 8) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageNine);
        } else if (position == 9) {
            Picasso.with(getContext()).load(Uri.parse("file:///android_asset/" + url)).into(imageTen);
        }
    }

    @Override
    public void onClick(View view) {

        // Starts at 0, so an id that matched no row would report position 0; only the ten rows
        // register this listener.
        int pressedPosition = 0;
        switch (view.getId()) {
            case R.id.rlOne:
                pressedPosition = 0;
                break;
            case R.id.rlTwo:
                pressedPosition = 1;
                break;
            case R.id.rlThree:
                pressedPosition = 2;
                break;
            case R.id.rlFour:
                pressedPosition = 3;
                break;
            case R.id.rlFive:
                pressedPosition = 4;
                break;
            case R.id.rlSix:
                pressedPosition = 5;
                break;
            case R.id.rlSeven:
                pressedPosition = 6;
                break;
            case R.id.rlEight:
                pressedPosition = 7;
                break;
            case R.id.rlNine:
                pressedPosition = 8;
                break;
            case R.id.rlTen:
                pressedPosition = 9;
                break;
        }

        if (listener != null) {
            listener.onHeartSelected(pressedPosition);
        }
    }

    public void setClearVisible(int visible) {
        if (clearImage != null) {
            clearImage.setVisibility(visible);
        }
    }

    /**
     * The list index becomes the image position. Only the first ten entries have a slot, and a
     * shorter list leaves the later images as they were.
     */
    public void setImageSrcAll(List<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            String url = stringList.get(i);
            loadImage(url, i);
        }
    }

    public void setOkVisible(int visible) {
        if (okButton != null) {
            okButton.setVisibility(visible);
        }
    }

    public void setTextPass(String text) {
        if (passText != null) {
            passText.setText(text);
        }
    }

    public void setTextPassVisible(int visible) {
        if (passText != null) {
            passText.setVisibility(visible);
        }
    }

    /**
     * Sets all four indicators to one state; like setViewSelected, it relies on initViews having
     * run.
     */
    public void setViewSelectAll(boolean isSelected) {
        viewOne.setSelected(isSelected);
        viewTwo.setSelected(isSelected);
        viewThree.setSelected(isSelected);
        viewFour.setSelected(isSelected);
    }

    /**
     * Forwards a tap on the clear icon to onClearClicked when a listener is set.
     */
    class HeartClearListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClearClicked();
            }
        }
    }

    /**
     * Forwards an OK tap to onOkClicked when a listener is set.
     */
    class HeartOkListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onOkClicked();
            }
        }
    }

    /**
     * onHeartSelected receives the tapped row's position, from 0 to 9, matching the loadImage
     * positions.
     */
    public interface OnHeartActionListener {
        void onHeartSelected(int position);

        void onClearClicked();

        void onOkClicked();
    }
}
