/*
 * Rounds doubles to two decimal places half-up and formats them with exactly two decimals,
 * including amounts given as integer hundredths.
 */
package im.wink.app.messenger.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DoubleCompare {
    public static double getPoint2(double b){
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds
        // half-up to 2.68, not the 2.67 its exact binary value would give.
        BigDecimal bd=BigDecimal.valueOf(b);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getPoint2String(double value) {
        double v = getPoint2(value);
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(v); // 设置小数位数，进行四舍五入操作
    }

    /**
     * Treats the value as hundredths: 12345 gives "123.45" and 5 gives "0.05".
     */
    public static String getPoint2q100(int value) {
        return getPoint2String((double) value / 100d);
    }

    public static String getPoint2q100L(long value) {
        return getPoint2String((double) value / 100d);
    }
}
