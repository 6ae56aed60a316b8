package sa.zendaria.waset.helper.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * to handle all conversion functions (dates, numbers, units)
 */

public class ConverterUtil {

    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";

    /**
     * Parses date with the given pattern and writes it as Arabic text with Arabic digits, e.g.
     * "2018-03-15" gives "١٥ مارس ٢٠١٨"; withDayName puts the day's name in front. A date that
     * does not parse is returned as it is.
     */
    public static String convertEnglishDateToArabicDate(Context context, String date, String pattern, boolean withDayName) {
        Locale arabic = new Locale("ar");
        try {
            String arabicDate = new SimpleDateFormat((withDayName ? "EEEE، " : "") + "d MMMM yyyy", arabic)
                    .format(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date));
            return englishNumberToArabic(arabicDate);
        } catch (ParseException e) {
            return date;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the Western digits 0-9 with Arabic-Indic ones; other characters stay.
     */
    public static String englishNumberToArabic(String number) {
        StringBuilder builder = new StringBuilder(number.length());
        for (char c : number.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? ARABIC_DIGITS.charAt(c - '0') : c);
        }
        return builder.toString();
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. round(2.347, 1) is 2.3.
     */
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
