package com.dravizo.wallpaperhd;

/**
 * What the database holds under the settings' path: the config's count and the config itself.
 */
public class ConfigRecord {
    public long agri;
    public RemoteConfig codes;
}
