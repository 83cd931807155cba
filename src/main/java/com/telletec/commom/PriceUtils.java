/*
 * Turns price strings and doubles into display text for amounts. Some methods return a
 * SpannableString with the yuan sign or a chosen character drawn at 70% size; others return plain
 * strings built with NumberFormat. The double formatters share one setup (at most two decimals,
 * HALF_UP, no grouping) and differ in whether two decimals are forced and whether the text goes
 * through formatChinaPrice. Each method catches its own exceptions and returns null or "" instead
 * of throwing.
 */
package com.telletec.commom;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceUtils {

    /**
     * 格式化金额：将中国符号变小
     *
     * @param price
     * @return
     */
    public static SpannableString formatChinaPrice(String price) {
        // The span covers only index 0, the yuan sign, so "12.5" becomes "¥ 12.5" with just "¥"
        // shrunk. A null price is joined in as the text "null".
        try {
            SpannableString spannableStr = new SpannableString("¥ " + price);
            spannableStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式化金额：将指定位置的字符变小
     *
     * @param price
     * @return
     */
    public static SpannableString formatChinaPriceWithFullString(String price,int num) {
        // Shrinks the single character at index num; a num outside 0 to length-1 makes setSpan
        // throw, which is caught and yields null.
        try {
            SpannableString spannableStr = new SpannableString(price);
            spannableStr.setSpan(new RelativeSizeSpan(0.7f), num, num+1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 将String 转化为人民币金额格式，不保留小数
     *
     * @param price
     * @return
     */
    public static String getMoneyType(String price) {
        try {
            // Null or non-numeric text throws here and falls through to "".
            Double priceDouble = Double.parseDouble(price);
            NumberFormat numberInstance = NumberFormat.getCurrencyInstance(Locale.CHINA);
            // With no fraction digits and the formatter's default HALF_EVEN rounding, "1234.5"
            // becomes 1234 and "1235.5" becomes 1236; grouping stays on, so thousands separators
            // appear.
            numberInstance.setMaximumFractionDigits(0);
            String test = numberInstance.format(priceDouble);
            return test;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将double 转化为最多保留两位小数的字符串
     *
     * @param price
     * @return
     */
    public static String formatDoublePrice(double price) {
        try {
            // Uses the default locale, so the decimal separator follows the device. For example,
            // 3.456 gives "3.46", 2.0 gives "2", and 12345.6 gives "12345.6" because grouping is
            // off.
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(2);
            numberInstance.setRoundingMode(RoundingMode.HALF_UP);
            numberInstance.setGroupingUsed(false);
            return numberInstance.format(price);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将double 转化为0.00 小数点后两位数都保留
     *
     * @param price
     * @return
     */
    public static String formatDoublePriceWithZero(double price) {
        try {
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(2);
            // The two-digit minimum pads values, so 2.0 gives "2.00" and 3.1 gives "3.10".
            numberInstance.setMinimumFractionDigits(2);
            numberInstance.setRoundingMode(RoundingMode.HALF_UP);
            numberInstance.setGroupingUsed(false);
            return numberInstance.format(price);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将double 转化为最多两位小数，并加上人民币符号
     *
     * @param price
     * @return 带人民币符号的字符串
     */
    public static String formatDoublePriceWithIcon(double price) {
        try {
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(2);
            numberInstance.setRoundingMode(RoundingMode.HALF_UP);
            numberInstance.setGroupingUsed(false);
            // toString keeps only the text, so the 70% span is lost and 3.456 comes back as the
            // plain string "¥ 3.46".
            SpannableString value = formatChinaPrice(numberInstance.format(price));
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将double 转化为0.00，并加上人民币符号
     *
     * @param price
     * @return 带人民币符号的字符串
     */
    public static String formatDoublePriceWithZeroWithIcon(double price) {
        try {
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(2);
            numberInstance.setMinimumFractionDigits(2);
            numberInstance.setRoundingMode(RoundingMode.HALF_UP);
            numberInstance.setGroupingUsed(false);
            // As formatDoublePriceWithIcon but padded, so 2.0 gives "¥ 2.00".
            SpannableString value = formatChinaPrice(numberInstance.format(price));
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式化String 变小
     *
     * @param price
     * @return
     */
    public static SpannableString formatString(String price) {
        try {
            // Shrinks the whole text; a null price throws inside the try and the method returns
            // null.
            SpannableString spannableStr = new SpannableString(price);
            spannableStr.setSpan(new RelativeSizeSpan(0.7f), 0, price.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
