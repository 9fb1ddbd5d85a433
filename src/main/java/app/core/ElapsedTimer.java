/*
 * Records a start time from System.currentTimeMillis on construction and on each reset. Static
 * helpers convert milliseconds to seconds or minutes and read the clock's current timestamp and
 * year.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ElapsedTimer {
    private long accumulated = 0;
    private long startTime;
    private long elapsed;

    public ElapsedTimer() {
        reset();
    }

    public void reset() {
        startTime = nowMillis();
        elapsed = 0;
    }

    /**
     * Floating division keeps fractions, so 90000 ms gives 1.5.
     */
    public static double millisToMinutes(long millis) {
        return millis / 60000.0;
    }

    public static double millisToSeconds(long millis) {
        return millis / 1000.0;
    }

    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date date = new Date();
        return sdf.format(date);
    }

    public static int currentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    private long nowMillis() {
        return System.currentTimeMillis();
    }

}
