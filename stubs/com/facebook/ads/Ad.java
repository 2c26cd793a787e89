// Stand-in for the ad network SDK's ad object (not rebuilt here).
package com.facebook.ads;

public class Ad {
}
