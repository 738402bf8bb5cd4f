package com.fenrinia.familysafety.general;

/**
 * Six public counters, all starting at zero.
 */
public final class Stats {
    public int counterA, counterB, counterC;
    public int counterD, counterE, counterF;
}
