package com.sytelio.basic.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts as text.
 */
public class DoubleUtils {

    /**
     * The amount with two decimals, rounded half up: 163.1 gives "163.10".
     */
    public static String getDoubleNumber(double number) {
        return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The amount with one decimal, rounded half up: 22.25 gives "22.3".
     */
    public static String getDoubleNumber1(double number) {
        return BigDecimal.valueOf(number).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
