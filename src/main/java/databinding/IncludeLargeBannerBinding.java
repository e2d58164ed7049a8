/*
 * Wraps the included banner layout. bind stores the given root itself as cstLargeBannerAds, whose
 * visibility the screens switch between VISIBLE and GONE.
 */
package databinding;

import android.view.View;

public final class IncludeLargeBannerBinding {
    public final View cstLargeBannerAds;

    private IncludeLargeBannerBinding(View root) {
        this.cstLargeBannerAds = root;
    }

    public static IncludeLargeBannerBinding bind(View root) {
        return new IncludeLargeBannerBinding(root);
    }
}
