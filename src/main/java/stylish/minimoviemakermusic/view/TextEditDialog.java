/*
 * A title-less dialog for entering sticker text with a font chosen from a spinner, previewed in a
 * colour fixed when the dialog is built. The colour button passes the current text and font to the
 * listener's showColorPicker and closes, so a changed colour needs a new dialog built with it.
 * Done adds the text through the listener and closes, unless the text is empty.
 */
package stylish.minimoviemakermusic.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import stylish.minimoviemakermusic.R;
import stylish.minimoviemakermusic.VideoMakerActivity;

public class TextEditDialog extends Dialog {

    /**
     * Starts with white text and no preselected font, so the spinner shows its first entry.
     */
    public TextEditDialog(Activity activity, String text, VideoMakerActivity.TextListener listener) {
        this(activity, listener, Color.WHITE, text, null);
    }

    public TextEditDialog(final Activity activity, final VideoMakerActivity.TextListener listener, final int color, String text, String font) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_edit);
        final EditText etText = (EditText) findViewById(R.id.etText);
        final Spinner spFont = (Spinner) findViewById(R.id.spFont);
        Button btnColor = (Button) findViewById(R.id.btnColor);
        Button btnDone = (Button) findViewById(R.id.btnTextDone);

        etText.setText(text);
        // The text is previewed in the chosen colour.
        etText.setTextColor(color);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.font_names, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFont.setAdapter(adapter);
        if (font != null) {
            // The font is matched by its display name in the font_names array.
            spFont.setSelection(adapter.getPosition(font));
        }

        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showColorPicker(etText.getText().toString(), spFont.getSelectedItem().toString());
                dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newText = etText.getText().toString();
                // Only the empty string is refused, and the dialog stays open; text made of spaces
                // is accepted.
                if (newText.isEmpty()) {
                    Toast.makeText(activity, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This dialog always passes null as the last argument.
                listener.addTextView(newText, color, spFont.getSelectedItem().toString(), null);
                dismiss();
            }
        });
    }
}
