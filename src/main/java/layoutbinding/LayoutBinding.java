/*
 * Declares the one view every binding must expose; BaseActivity makes it the content view.
 */
package layoutbinding;

import android.view.View;

public interface LayoutBinding {
    View getRoot();
}
