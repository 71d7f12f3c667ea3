/*
 * Formats millisecond timestamps as dates in the default time zone and locale, either as
 * year-month-day or as month-day. A calendar for the current time is captured once when the class
 * loads.
 */
package im.wink.app.messenger.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    static Calendar curDate ;
    static {
        curDate = Calendar.getInstance();
        int month = curDate.get(Calendar.MONTH);
        int year = curDate.get(Calendar.YEAR);
        int day = curDate.get(Calendar.DAY_OF_MONTH);
        int week = curDate.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Builds a new formatter on each call, so concurrent calls share no formatter state; output
     * has zero-padded month and day in yyyy-MM-dd form.
     */
    public static String getDateString(long t){
        SimpleDateFormat sdf = new  SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date(t);
        return sdf.format(date);
    }

    public static String getDateMDString(long t){
        SimpleDateFormat sdf = new  SimpleDateFormat("MM-dd");
        Date date=new Date(t);
        return sdf.format(date);
    }
}
