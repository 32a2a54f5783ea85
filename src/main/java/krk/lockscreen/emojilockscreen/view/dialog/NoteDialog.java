/*
 * Edits a single note in a transparent dialog. onCreate fills the text field with the note given
 * to the constructor; OK reports the edited text through NoteListener and closes, and Cancel
 * closes without reporting.
 */
package krk.lockscreen.emojilockscreen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import krk.lockscreen.emojilockscreen.R;

public class NoteDialog extends Dialog {
    
    private Button okButton;
    private Button cancelButton;
    private EditText noteEdit;
    /**
     * Replaced by the constructor argument before onCreate copies it into the field.
     */
    private String note = "";
    private NoteListener listener;

    public NoteDialog(Context context, String note, NoteListener listener) {
        super(context, R.style.TransparentDialog);
        this.note = note;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome_note);
        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        noteEdit = (EditText) findViewById(R.id.editNote);
        noteEdit.setText(note);

        okButton.setOnClickListener(new SaveClickListener());
        cancelButton.setOnClickListener(new CancelClickListener());
    }

    public interface NoteListener {
        public void onNoteSaved(String note);
    }

    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null){
                // Reads the field at click time, so the listener gets the text as edited, even if
                // it is empty.
                listener.onNoteSaved(noteEdit.getText().toString());
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        }
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
