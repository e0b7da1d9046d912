package com.dravizo.wallpaperhd;

/**
 * One ad slot's settings, parsed from a RemoteConfig outbreak text of eight comma separated parts:
 * adType,adUnit,fee,startCap,clickCap,randomness,period,limit. A text with fewer parts gives zeros
 * and empty texts, so no ad is asked for.
 */
public class AdSlot {
    String adType = "";
    String adUnit = "";
    long fee;
    long startCap;
    long clickCap;
    long randomness;
    long period;
    long limit;

    AdSlot(String settings) {
        String[] parts = settings.split(",");
        if (parts.length < 8) {
            return;
        }
        adType = parts[0];
        adUnit = parts[1];
        fee = Long.parseLong(parts[2]);
        startCap = Long.parseLong(parts[3]);
        clickCap = Long.parseLong(parts[4]);
        randomness = Long.parseLong(parts[5]);
        period = Long.parseLong(parts[6]);
        limit = Long.parseLong(parts[7]);
    }
}
