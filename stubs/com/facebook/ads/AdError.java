// Plain stand-in for the Audience Network SDK (an ad service, not rebuilt): a load error. The
// stand-in's loads never fail, so none is made here.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
