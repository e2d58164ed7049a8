package layoutbinding;

import android.view.View;

/** A screen's views, looked up once from its layout. */
public interface LayoutBinding {
    View getRoot();
}
