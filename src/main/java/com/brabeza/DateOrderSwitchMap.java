package com.brabeza;

class DateOrderSwitchMap {

    static final int[] caseByOrdinal = {1, 2, 0};
}
