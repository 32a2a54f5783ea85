package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ad service's request, which is not served here. It carries nothing:
 * no ad is ever requested.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
