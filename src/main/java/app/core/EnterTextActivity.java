/*
 * Shows a text-entry screen and returns the entered text as the activity result. Callers configure
 * it through static fields set before launch. On OK, the text can be turned into a filename and
 * passed to a static task, which can reject it. After a rejection, an overwrite prompt may appear.
 * Cancel and back both finish with RESULT_CANCELED. On destroy, the three option flags go back to
 * their defaults, but the shared text, caption and task keep their values.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvira.midiloopsfree.R;

public class EnterTextActivity extends BaseActivity {
    public static Callback2 fileTask;
    public static String sharedText, sharedCaption;
    public static boolean singleLine = false, sanitizeFilename = true, confirmOverwrite = false;

    private EditText editText;
    private static String enteredText;
    private boolean presetShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_text);
        MessageUtil.appContext = this;
        this.editText = findEditText(R.id.myEdit);
        // A saved state means the preset text was already shown, so it is not applied again over
        // what the user typed.
        presetShown = savedInstanceState != null;
        if (singleLine) editText.setSingleLine(singleLine);
        if (sanitizeFilename) ;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after a 200 ms delay on every resume. Caption, focus and keyboard are applied each
        // time, but the preset text only once.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPresetText();
            }
        }, 200);
    }

    private void showPresetText() {
        if (!presetShown) {
            editText.setText(sharedText);
            presetShown = true;
        }
        TextView caption = findTextView(R.id.caption);
        caption.setText(sharedCaption);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void textClear(View v) {
        editText.setText("");
    }

    public void textOk(View v) {
        enteredText = editText.getText().toString();
        // Each listed path, reserved or control character becomes an underscore and the length
        // stays the same; for example "a/b:c?" becomes "a_b_c_".
        if (sanitizeFilename) {
            StringBuilder sb = new StringBuilder();
            for (char c : enteredText.toCharArray()) {
                switch (c) {
                    case '/': case '\\': case ':': case '>': case '<': case '?': case '|': case '"':
                    case '`': case '*': case '\0': case '\t': case '\n': case '\r': case '\f':
                        sb.append('_');
                        break;
                    default:
                        sb.append(c);
                }
            }
            enteredText = sb.toString();
        }

        if (fileTask != null) {
            // With overwrite confirmation on, a blank or whitespace-only name is ignored and the
            // screen stays open.
            if (confirmOverwrite && enteredText.trim().equals("")) return;
            // The task reads the text from result and may use this activity as its context.
            fileTask.result = enteredText;
            fileTask.context = this;
            fileTask.run();
            // The task signals a clash by setting result to null. With confirmation on, the dialog
            // can still accept the name; otherwise the screen stays open.
            if (fileTask.result == null) {
                if (confirmOverwrite) {
                    showMessageDialog("Overwrite", "A file with this name already exists.\nOverwrite ?", new Runnable() {
                        @Override
                        public void run() {
                            returnText();
                        }
                    }, null, false);
                }
                return;
            }
        }
        // This hides the keyboard and returns the text as RESULT_OK.
        returnText();
    }

    private void returnText() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        Intent data = new Intent();
        // Callers read the result from the "text" extra.
        data.putExtra("text", enteredText);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void handleBackPress() {
        textCancel(null);
    }

    public void textCancel(View v) {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onDestroy() {
        // These flags are static, so they are reset here so that the next launch does not inherit
        // this launch's options.
        confirmOverwrite = false;
        singleLine = false;
        sanitizeFilename = true;
        super.onDestroy();
    }
}
