/*
 * Static text helpers: a check for characters other than letters, digits and spaces, a bold span
 * over part of a string, DecimalFormat wrappers for numbers, and HTML parsing that picks the API
 * by platform level.
 */
package com.renbedor.android.util;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *Responsible for any String modifications
 */
public class StringUtils {

    /**
     * Search for any characters other than letters, digits and spaces
     *
     */
    public static boolean hasSpecialCharacters (String name){
        // With CASE_INSENSITIVE, any character outside a-z, A-Z, 0-9 and space counts, accented
        // letters included; for example "ab 12" gives false and "ab-12" gives true.
        String regex = "[^a-z0-9 ]";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(name);

        return matcher.find();
    }

    /**
     * start is inclusive and end exclusive, so ("Total: 5", 0, 6) bolds "Total:"; with
     * SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge does not become bold.
     */
    public static CharSequence makePartialBoldText(String totalText, int start, int end){
        Spannable boldSpannable = new SpannableStringBuilder(totalText);
        boldSpannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return boldSpannable;
    }


    public static String twoDecimalFormatter(Double price) {
        // Always two decimals, rounded half-even: 3.5 gives "3.50" and 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(price);
    }
    public static String fourDecimalFormatter(Double price){
        // Two to four decimals: 3.5 gives "3.50" and 1.23456 gives "1.2346".
        DecimalFormat df = new DecimalFormat("##0.00##");
        return df.format(price);
    }

    public static String noDecimalFormatter(Double price) {
        // Rounds to a whole number half-even, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("##0");
        return df.format(price);
    }

    public static String noDecimalFormatter(BigDecimal price) {
        DecimalFormat df = new DecimalFormat("##0");
        return df.format(price);
    }

    public static String moneyFormatter(Double price){
        // Adds grouping, so 1234.5 gives "1,234.50"; the separators come from the default locale.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(price);
    }

    public static String hideTwoDecimalFormatter(Double price){
        // Up to two decimals with trailing zeros dropped: 3.50 gives "3.5" and 3.0 gives "3".
        return new DecimalFormat("##0.##").format(price);
    }

    public static String numberFormatter(Double number) {
        DecimalFormat df = new DecimalFormat("#,##0");
        return df.format(number);
    }

    /**
     * Convert html to Spanned
     *
     * @param html string in html form
     * @return Html.fromHtml(html) (spanned string)
     */
    public static Spanned fromHtml(String html){
        // From API 24 this uses FROM_HTML_MODE_LEGACY, which matches the single-argument form used
        // on older levels.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }
}
