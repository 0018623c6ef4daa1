// Stand-in for the ads SDK's AdSize, which is not served: the size of an ad that never fills.
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
