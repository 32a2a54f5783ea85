/*
 * Shows a confirm-delete screen as a DialogFragment with a delete and a cancel button, and
 * forwards the choice to a DeletePassListener set through the chained setListener. onViewCreated
 * strips the title, makes the window fullscreen with a transparent background and stops outside
 * taps from closing it, then wires the buttons. The listener hears onCancel whenever the fragment
 * is destroyed while a listener is set.
 */
package krk.lockscreen.emojilockscreen.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import krk.lockscreen.emojilockscreen.R;

public class DeletePassDialog extends DialogFragment {

    private Button deleteButton;
    private Button cancelButton;
    private DeletePassListener listener;

    /**
     * Returns this so creation and listener setup can be chained in one expression.
     */
    public DeletePassDialog setListener(DeletePassListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_delete_pass, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy while a listener is set, whichever button was pressed, so onCancel
        // can follow an onDelete.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside the dialog leaves it open.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().show();

        deleteButton = (Button) view.findViewById(R.id.btnDelete);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        deleteButton.setOnClickListener(new DeleteConfirmClickListener());
        cancelButton.setOnClickListener(new DeleteCancelClickListener());
    }

    public interface DeletePassListener{
        public void onDelete();
        public void onCancel();
    }

    class DeleteConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Delete only notifies; nothing here closes the dialog, so that is left to the
            // listener.
            if (listener != null) {
                listener.onDelete();
            }
        }
    }

    class DeleteCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onDismiss(getDialog());
        }
    }
}
