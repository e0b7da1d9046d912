package com.dravizo.wallpaperhd;

/**
 * What the database holds under the settings' path: the config's count and the config itself.
 */
public class checkout {
    public long agri;
    public leeds codes;
}
