/*
 * Returns a TextWatcher that, after each edit, strips the text down to digits and rebuilds it by
 * walking the mask, putting one digit on each '#' and copying every other mask character as it is.
 */
package br.com.zalvolio.ame.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Lays the digits typed in a field over the '#' of a mask, e.g. "##/##/####".
 */
public class Mask {

    private static String unmask(String s) {
        // Every non-digit is dropped, including the separators added by the previous pass.
        return s.replaceAll("[^0-9]", "");
    }

    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            boolean isUpdating;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }
                String digits = unmask(s.toString());
                StringBuilder masked = new StringBuilder();
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // Stops when the digits run out, so no separator trails the last digit, and
                    // digits beyond the mask's '#' slots are dropped. Example: "1203" with
                    // "##/##/####" gives "12/03".
                    if (i >= digits.length()) {
                        break;
                    }
                    if (m == '#') {
                        masked.append(digits.charAt(i++));
                    } else {
                        masked.append(m);
                    }
                }
                // setText fires afterTextChanged again, and the flag makes that nested call return
                // at once.
                isUpdating = true;
                editText.setText(masked.toString());
                // The caret moves to the end, since the whole text has been replaced.
                editText.setSelection(masked.length());
                isUpdating = false;
            }
        };
    }
}
