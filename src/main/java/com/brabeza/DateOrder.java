/*
 * Names the three orders in which day, month and year may appear.
 */
package com.brabeza;

public enum DateOrder {
    DAY_MONTH_YEAR,
    MONTH_DAY_YEAR,
    YEAR_MONTH_DAY
}
