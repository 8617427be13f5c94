/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss.SSS in the default time zone, with a new
 * formatter per call.
 */
package cn.evvitra.ad.inland.base.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EvvitraDateUtils {
    public static String getFormatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }
}
