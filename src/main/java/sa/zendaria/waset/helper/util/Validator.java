/*
 * Static checks that a string fits a fixed format, each done by matching one or more regular
 * expressions compiled once into static fields and reused by every call, plus one check of whether
 * an activity is still alive. Most checks return false for null input instead of matching;
 * isValidDate and isActivityAdded expect a non-null argument.
 */
package sa.zendaria.waset.helper.util;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * to handle all validation functions
 */

public class Validator {

    /**
     * email pattern regex
     */
    private static final Pattern
            EMAIL_PATTERN = Pattern.compile(
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"),
            PHONE_PATTERN = Pattern.compile("^05[0-9]{8}$"), //mobile number starting with 05
            PHONE_PATTERN_GENERAL = Pattern.compile("^00966[0-9]{9}$"),//number starting with 00966
            PHONE_PATTERN_LINE = Pattern.compile("^01[1-9][0-9]{7}$"),//landline starting with 01
            PASSWORD_PATTERN = Pattern.compile("[a-zA-Z@#_-]+[0-9]+[a-zA-Z0-9@#_-]*|[0-9]+[a-zA-Z@#_-][a-zA-Z0-9@#_-]*"),
            DATE_PARRENT = Pattern.compile("^(0?[1-9]|[12][0-9]|3[01])\\-(0?[1-9]|1[012])\\-\\d{4}$"),
            USERNAME_PATTERN = Pattern.compile("[a-zA-Z0-9]{3,100}"),
            NAME_PATTERN = Pattern.compile("[a-zA-Z\\p{InArabic}]{3,15}"),
            URL_PATTERN = Pattern.compile(
                    "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE),
            LINK_PATTERN = Pattern.compile("[\\w]+[.][\\w]+", Pattern.CASE_INSENSITIVE);

    /**
     * check if input belongs to a date pattern.
     */
    public static boolean isValidDate(final String date) {
        // matches() requires the whole string to be day, month and a four-digit year separated by
        // hyphens. Day is 1 to 31 and month is 1 to 12, each with an optional leading zero. The
        // day is not checked against the month, so day 31 with month 2 passes.
        Matcher dateMatcher = DATE_PARRENT.matcher(date);
        return dateMatcher.matches();

    }

    public static boolean isValidText(final String text) {
        // Only null and the empty string fail; a string made only of spaces counts as valid.
        return (text != null) && (text.length() != 0);
    }

    public static boolean isValidEmail(final String email) {
        if (email != null) {
            Matcher emailMatcher = EMAIL_PATTERN.matcher(email);
            // The whole address must match. The part before @ starts with a letter, digit,
            // underscore, hyphen or plus, and the domain must end with a dot and at least two
            // letters, so a domain ending in .co passes and one ending in .c fails.
            if (emailMatcher.matches() && !email.startsWith(".")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidPhone(final String phone) {
        if (phone != null) {
            Matcher matcher = PHONE_PATTERN.matcher(phone);
            Matcher matcherGenral = PHONE_PATTERN_GENERAL.matcher(phone);
            Matcher matcherLine = PHONE_PATTERN_LINE.matcher(phone);
            // Accepts any of three formats, each matched against the whole string: 05 plus eight
            // digits (10 digits), 00966 plus nine digits (14 digits), or 01, a digit from 1 to 9
            // and seven more digits (10 digits). Spaces, dashes or a leading plus make it fail.
            if (matcher.matches() || matcherGenral.matches() || matcherLine.matches()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidPasswrd(String password) {
        if (password != null) {
            // Allowed characters are letters, digits and @ # _ -, with at least one digit and at
            // least one non-digit. abc1 and 1a pass, while 1234 and abcd fail; no length limit
            // applies.
            Matcher passwordMatcher = PASSWORD_PATTERN.matcher(password);
            return passwordMatcher.matches();
        } else
            return false;
    }

    public static boolean isValidUserName(String username) {
        if (username != null) {
            // Needs 3 to 100 ASCII letters or digits and nothing else, so ab fails for being too
            // short and a name containing an underscore fails.
            Matcher usernameMatcher = USERNAME_PATTERN.matcher(username);
            return usernameMatcher.matches();
        } else
            return false;
    }


    /**
     * check if a body paragraph contains url(s).
     *
     * @param body : paragraph to search.
     * @return true : contains and hyper link , else(false).
     */
    public static boolean isUrlExist(String body) {

        if (body != null) {
            // find() searches anywhere in the text. URL_PATTERN needs a scheme such as http: or
            // ftp: followed by slashes. LINK_PATTERN only needs word characters, a dot and more
            // word characters, so text such as version 3.5 also returns true.
            boolean isUrlExist = URL_PATTERN.matcher(body).find();
            boolean isLinkExist = LINK_PATTERN.matcher(body).find();
            if (isUrlExist || isLinkExist) return true;
        }

        return false;

    }

    /**
     * check if a view is added to screen or not by finding its parent state(isDestroyed, isFinishing)
     */
    public static boolean isActivityAdded(Activity thisActivity) {

        // True only while the activity is neither destroyed nor finishing; either state makes it
        // false.
        if (!thisActivity.isDestroyed() && !thisActivity.isFinishing()) {
            return true;
        } else {

            return false;
        }

    }

    public static boolean isValidName(String name) {
        if (name != null) {
            // Needs 3 to 15 characters, each a Latin letter or a character from the Unicode Arabic
            // block. Any space, digit or punctuation mark makes it fail.
            Matcher nameMatcher = NAME_PATTERN.matcher(name);
            return nameMatcher.matches();
        } else
            return false;
    }
}
