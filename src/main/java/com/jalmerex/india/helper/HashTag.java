/*
 * Finds each '#'-prefixed word in a text and makes it a clickable span. SetText gets the match
 * offsets from getSpans, wraps the text in a SpannableString and has setSpanComment attach one
 * HashTag per match. Each span sets its drawing color. On click, it reads its own bounds back from
 * the TextView's text and passes the word to NavitageUtil.openTagSoundActiivty.
 */
package com.jalmerex.india.helper;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalmerex.india.R;
import com.jalmerex.india.util.NavitageUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashTag extends ClickableSpan {
    private Activity mActivity;
    private TextPaint textPaint;

    /**
     * Private, so spans are only created through SetText.
     */
    private HashTag(Activity activity) {
        this.mActivity = activity;
    }

    private static void setSpanComment(final Activity activity, SpannableString text, ArrayList<int[]> offsetArray) {
        for (int i = 0; i < offsetArray.size(); i++) {
            int[] ofs = offsetArray.get(i);
            // A new span is needed per match because onClick finds its own start and end with
            // getSpanStart(this).
            HashTag cs = new HashTag(activity);
            text.setSpan(cs, ofs[0], ofs[1], 0);
        }
    }

    private static ArrayList<int[]> getSpans(String body, char prefix) {
        ArrayList<int[]> array = new ArrayList();
        // The char is concatenated into the pattern, so '#' gives "#\\w+": a '#' followed by
        // letters, digits or underscores. In "hi #fun_day! #2" the matches are [3,11) and [13,15).
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);
        while (matcher.find()) {
            int[] currentArray = new int[2];
            currentArray[0] = matcher.start();
            currentArray[1] = matcher.end();
            array.add(currentArray);
        }
        return array;
    }

    public static SpannableString SetText(Activity activity, String body) {
        ArrayList<int[]> spanOffsets = HashTag.getSpans(body, '#');
        SpannableString spannableString = new SpannableString(body);
        HashTag.setSpanComment(activity, spannableString, spanOffsets);
        return spannableString;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        textPaint = ds;
        ds.setColor(ContextCompat.getColor(mActivity, R.color.white));
        // Runs after setColor, so the color actually drawn is this opaque ARGB value.
        ds.setARGB(255, 246, 227, 36);
    }

    @Override
    public void onClick(View widget) {
        Spanned s = (Spanned) ((TextView) widget).getText();
        int start = s.getSpanStart(this);
        int end = s.getSpanEnd(this);
        // start + 1 skips the '#', so a click on "#fun_day" passes "fun_day".
        NavitageUtil.openTagSoundActiivty(mActivity, s.subSequence(start + 1, end).toString(), true, "");

    }
}
