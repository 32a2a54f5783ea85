/*
 * Shows a ColorPickerView centred in an AlertDialog, seeded with the caller's colour, and reports
 * the chosen colour through ColorPickedListener when OK is pressed. One shared button listener
 * handles both OK and Cancel by checking which button fired.
 */
package krk.lockscreen.emojilockscreen.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import krk.lockscreen.emojilockscreen.view.view.ColorPickerView;

public class ColorPickerDialog extends AlertDialog {
    private final ColorPickedListener listener;
    private ColorPickerView colorView;
    /**
     * One instance serves both buttons; onClick tells them apart by the which argument.
     */
    private DialogInterface.OnClickListener buttonListener = new ColorButtonClickListener();

    public ColorPickerDialog(Context c, int color, ColorPickedListener colorPickedListener) {
        super(c);
        this.listener = colorPickedListener;

        final RelativeLayout content = new RelativeLayout(c);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        colorView = new ColorPickerView(c);
        // Seeding the view here means OK pressed without any touch returns the original colour
        // unchanged.
        colorView.setColor(color);
        content.addView(colorView, params);

        setButton( DialogInterface.BUTTON_POSITIVE, c.getString(android.R.string.ok),
                buttonListener );
        setButton( DialogInterface.BUTTON_NEGATIVE, c.getString(android.R.string.cancel),
                buttonListener );
        setView( content );
    }

    /** Callback when our color has been picked */
    public interface ColorPickedListener {
        /** Will be called when a color (other than "Cancel" button was picked) */
        public void onColorPicked(int color);
    }

    class ColorButtonClickListener implements OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, final int which) {
            switch (which) {
                // Reads the colour from the view at click time, so the result is whatever the
                // picker shows then, not the value passed to the constructor.
                case BUTTON_POSITIVE:
                    listener.onColorPicked(colorView.getColor());
                    break;
                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    }
}
