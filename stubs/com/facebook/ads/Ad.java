// Plain stand-in for the Audience Network SDK (an ad service, not rebuilt): an ad.
package com.facebook.ads;

public interface Ad {
}
