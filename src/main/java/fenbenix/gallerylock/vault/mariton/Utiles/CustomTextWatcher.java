package fenbenix.gallerylock.vault.mariton.Utiles;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher for the security-answer field: it keeps the answer from starting with white space by
 * removing any leading spaces as they are typed or pasted. The same watcher is on the field where
 * the answer is set and on every field where it is checked, so both texts are cleaned alike.
 */
public class CustomTextWatcher implements TextWatcher {

    /** editText is the field this watcher is added to; the text is edited through afterTextChanged. */
    public CustomTextWatcher(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int leading = 0;
        while (leading < s.length() && Character.isWhitespace(s.charAt(leading))) {
            leading++;
        }
        if (leading > 0) {
            // Editing s calls this method again; by then nothing leading is left to remove.
            s.delete(0, leading);
        }
    }
}
