package com.sytelio.basic.constant;

/**
 * Framework constants.
 */
public class BasicConstants {
    /**
     * Rows the server returns per page. A first page shorter than this turns load-more off.
     */
    public static final int PAGESIZE = 10;
}
