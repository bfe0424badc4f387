package utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text helpers shared by the programs: time stamps, names and numbers as text.
 */
public class StringUtils {

    public static String getTimeOfThisMoment() {
        return new SimpleDateFormat("HH:mm:ss:SSS").format(new Date());
    }

    /**
     * Callers replace ':' with '-' to name the files and folders they create.
     */
    public static String getDateTimeOfThisMoment() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date());
    }

    /**
     * Each space-separated part gets a capital first letter and the rest in lower case, so
     * "jean PAUL" gives "Jean Paul".
     */
    public static String firstLetterCapitalEachPart(String value) {
        String[] parts = value.split(" ", -1);
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                parts[i] = parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1).toLowerCase();
            }
        }
        return String.join(" ", parts);
    }

    /**
     * Plain digits with no grouping or exponent; a whole number has no ".0", so a matricule read
     * as 181834012345.0 gives "181834012345".
     */
    public static String doubleToString(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * The value zero-padded to width, so (1, 2) gives "01".
     */
    public static String intToString(int value, int width) {
        return String.format("%0" + width + "d", value);
    }

    public static void printDebug(String line, boolean withTime) {
        System.out.println((withTime ? getTimeOfThisMoment() + " " : "") + line);
    }

    public static void printDebug(Exception exception, boolean withTime) {
        if (withTime) {
            System.out.println(getTimeOfThisMoment());
        }
        exception.printStackTrace(System.out);
    }
}
