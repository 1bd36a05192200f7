/*
 * Computes the date num periods after a start date for monthly, weekly or twice-monthly schedules,
 * using Calendar so that month ends are clamped.
 */
package common;

import java.util.Calendar;
import java.util.Date;

public class ScheduleGenerator {

    public static Date getMonthly(Date startDate, int num) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        // Adding months clamps the day to the target month's length: Jan 31 plus 1 gives Feb 28 in
        // a non-leap year.
        cal.add(Calendar.MONTH, num);
        return cal.getTime();
    }

    public static Date getWeekly(Date startDate, int num) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.WEEK_OF_YEAR, num);
        return cal.getTime();
    }

    public static Date getQuincena(Date startDate, int num) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        boolean lastDay = cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Even steps move num/2 whole months and keep a month-end start on the month end, so Jan
        // 31 with num 2 gives Feb 28.
        if (num % 2 == 0) {
            cal.add(Calendar.MONTH, num / 2);
            if (lastDay) {
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } else {
            // Odd steps cross to the other half-month. Jan 15 with num 1 gives Jan 30. Feb 15 with
            // num 1 reaches Mar 2 and then steps back to Feb 28. Jan 31 with num 1 drops 16 days
            // to Jan 15, then moves to Feb 15.
            if (cal.get(Calendar.DAY_OF_MONTH) < 16) {
                cal.add(Calendar.DAY_OF_MONTH, 15);
                cal.add(Calendar.MONTH, num / 2);
                if (cal.get(Calendar.DAY_OF_MONTH) < 3) {
                    cal.add(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) * -1);
                }
            } else {
                if (lastDay) {
                    cal.add(Calendar.DAY_OF_MONTH, (cal.getActualMaximum(Calendar.DAY_OF_MONTH) - 15) * -1);
                } else {
                    cal.add(Calendar.DAY_OF_MONTH, -15);
                }
                cal.add(Calendar.MONTH, (num / 2) + 1);
            }
        }
        return cal.getTime();
    }
}
