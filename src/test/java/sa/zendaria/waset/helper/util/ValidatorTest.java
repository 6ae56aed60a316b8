/*
 * Plain JUnit table tests of Validator's static predicates. Each rule gets inputs that must pass
 * and inputs that must fail, and most rules must also reject null.
 */
package sa.zendaria.waset.helper.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import org.junit.Test;

/**
 * Each rule as Validator's comments state it, with inputs that pass and inputs that fail.
 */
public class ValidatorTest {

    /**
     * Each input doubles as the assertion message, so a failure names the string that broke the
     * rule.
     */
    private static void check(Predicate<String> rule, String[] pass, String[] fail) {
        for (String s : pass) assertTrue(s, rule.test(s));
        for (String s : fail) assertFalse(s, rule.test(s));
    }

    @Test
    public void email() {
        check(Validator::isValidEmail,
                new String[]{"info@helpdesk.example", "ali.salem@mail.com.sa", "a_b-c+1@x-y.io"},
                new String[]{null, "", "ali@mail", "ali@mail.c", ".ali@mail.com", "ali salem@mail.com", "ali@@mail.com"});
    }

    @Test
    public void phoneStartsWith05Or00966Or01() {
        // Ten digits from 05 or 01, or fourteen from 00966, pass. Spaces, hyphens, a plus sign, a
        // 0966 prefix and 01 followed by 0 all fail.
        check(Validator::isValidPhone,
                new String[]{"0512345678", "00966512345678", "0114567890"},
                new String[]{null, "051234567", "05123456789", "0966512345678", "+966512345678",
                        "050 123 4567", "050-1234567", "0104567890", "0612345678"});
    }

    @Test
    public void passwordNeedsADigitAndALetterOrSign() {
        // "abc1!" fails, so "!" is not among the allowed signs, and a space is rejected too.
        check(Validator::isValidPasswrd,
                new String[]{"abc1", "@1", "1a", "Pass_2024", "9#x"},
                new String[]{null, "", "1234", "abcd", "@#_-", "abc 1", "abc1!"});
    }

    @Test
    public void userNameIsThreeToHundredLatinLettersOrDigits() {
        // new String(new char[n]).replace('\0', 'a') builds n letters a: 100 passes and 101 fails,
        // which bounds the length.
        check(Validator::isValidUserName,
                new String[]{"ali", "user2024", new String(new char[100]).replace('\0', 'a')},
                new String[]{null, "al", "ali_s", "علي", new String(new char[101]).replace('\0', 'a')});
    }

    @Test
    public void nameIsThreeToFifteenLatinOrArabicLetters() {
        // The Arabic-Indic digit ٣ passes while a Latin 1 fails, and a space between two names
        // fails.
        check(Validator::isValidName,
                new String[]{"Ali", "محمد", "عبدالرحمن", "abcdefghijklmno", "علي٣"},
                new String[]{null, "Al", "محمد علي", "abcdefghijklmnop", "Ali1", "Ali-S"});
    }

    @Test
    public void dateIsDayMonthYearWithHyphens() {
        // Only the format and the day and month ranges are checked: 31-02-2024 passes even though
        // February has no 31st.
        check(Validator::isValidDate,
                new String[]{"1-1-2024", "05-09-2024", "31-12-2023", "31-02-2024"},
                new String[]{"0-1-2024", "32-01-2024", "10-13-2024", "10-00-2024", "2024-01-10", "10/01/2024", "1-1-24"});
    }

    @Test
    public void linkIsAnUrlOrAnyWordDotWord() {
        // Any word, dot, word counts as a link, even 3.5. A space after the dot breaks it, and a
        // scheme with nothing after it fails.
        check(Validator::isUrlExist,
                new String[]{"زوروا https://example.com الآن", "ftp://files", "www.example.com", "3.5", "end.Next"},
                new String[]{null, "", "نص بلا روابط", "end. Next", "https:"});
    }
}
