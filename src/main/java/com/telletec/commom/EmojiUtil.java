/*
 * Adds an input filter to an EditText that rejects inserted text containing characters from
 * certain emoji and symbol ranges, keeping the filters already set.
 */
package com.telletec.commom;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {

    public static final String SHOW_LOADING_VIEW ="show_loading_view";

    public static void appendEmojiFilterToEditext(EditText editText){
        if (null == editText) {
            throw new NullPointerException("EditText can not be null");
        }
        // Matches two surrogate-pair ranges and the U+2600–U+27FF block; any match anywhere in
        // source drops the whole insertion by returning "", while null keeps input unchanged.
        InputFilter emojiFilter = new InputFilter() {
            // 新建emoj表情的正则
            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };

        final InputFilter[] oldFilters = editText.getFilters();
        int oldFiltersLen = 0;
        if (oldFilters != null) {
            oldFiltersLen = oldFilters.length;
        }

        // The new filter goes last, so existing filters still run before it.
        final InputFilter[] newFilters = new InputFilter[oldFiltersLen + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFiltersLen);
        newFilters[newFilters.length - 1] = emojiFilter;
        editText.setFilters(newFilters);
    }

}
