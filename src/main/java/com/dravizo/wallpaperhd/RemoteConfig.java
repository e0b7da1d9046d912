package com.dravizo.wallpaperhd;

/**
 * The remote config, kept as JSON in "allegro" and stored in the database under "codes". Each
 * outbreak text holds one ad slot's settings, read by AdSlot.
 */
public class RemoteConfig {
    public long loch;
    public long stickers;
    public long murari;
    public long pink;
    public long challenger;
    public String tunnel;
    public String symphony;
    public String rugged;
    public String boeing;
    public String outbreak11;
    public String outbreak12;
    public String outbreak21;
    public String outbreak22;
    public String outbreak31;
    public String outbreak32;
    public String outbreak41;
    public String outbreak42;
}
