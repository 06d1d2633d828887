package com.brabeza;

/**
 * Selects between SPP and standard scheduling for a loaded project.
 */
public enum SchedulingMode {
    SPP,
    STANDARD
}
