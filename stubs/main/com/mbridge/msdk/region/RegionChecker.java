// Stand-in for the ad SDK's region check (the ad SDK is not rebuilt).
package com.mbridge.msdk.region;

import java.util.Locale;

public final class RegionChecker {
    public static boolean isChinaRegion() {
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
