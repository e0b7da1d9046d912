package com.dravizo.wallpaperhd;

/**
 * One ad slot's settings, parsed from a leeds outbreak text of eight comma separated parts:
 * type,unit,fee,startCap,clickCap,randomness,period,limit. A text with fewer parts gives zeros and
 * empty texts, so no ad is asked for.
 */
public class allow {
    String drugs = "";
    String consulting = "";
    long dark;
    long solutions;
    long donald;
    long vermont;
    long metal;
    long charuvindha;

    allow(String settings) {
        String[] parts = settings.split(",");
        if (parts.length < 8) {
            return;
        }
        drugs = parts[0];
        consulting = parts[1];
        dark = Long.parseLong(parts[2]);
        solutions = Long.parseLong(parts[3]);
        donald = Long.parseLong(parts[4]);
        vermont = Long.parseLong(parts[5]);
        metal = Long.parseLong(parts[6]);
        charuvindha = Long.parseLong(parts[7]);
    }
}
