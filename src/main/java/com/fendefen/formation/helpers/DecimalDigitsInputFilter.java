package com.fendefen.formation.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets through only text that stays a number with at most the given digits after the point.
 * With 0 no point (and no sign) is allowed, so the field keeps digits only.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsAfterPoint) {
        if (digitsAfterPoint > 0) {
            // With 2 digits, "-12.34" passes while "12.345" and "1.2.3" fail. "-" and "." alone
            // pass, so a number can be typed one key at a time.
            pattern = Pattern.compile("-?[0-9]*(\\.[0-9]{0," + digitsAfterPoint + "})?");
        } else {
            pattern = Pattern.compile("[0-9]*");
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would be after the edit.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (pattern.matcher(result).matches()) {
            // Null accepts the edit unchanged.
            return null;
        }
        // Keep what was there: reject the change
        return dest.subSequence(dstart, dend);
    }
}
