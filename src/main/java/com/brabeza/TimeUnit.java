package com.brabeza;

/**
 * Maps the program's time units to the matching MPXJ time units.
 */
public enum TimeUnit {
    HOURS(net.sf.mpxj.TimeUnit.HOURS);

    private final net.sf.mpxj.TimeUnit mpxjUnit;

    TimeUnit(net.sf.mpxj.TimeUnit mpxjUnit) {
        this.mpxjUnit = mpxjUnit;
    }

    net.sf.mpxj.TimeUnit toMpxjUnit() {
        return mpxjUnit;
    }
}
