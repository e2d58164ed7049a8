/*
 * Applies one language-screen action chosen by the id fixed at construction; the value passed to
 * invoke means something different for each id. The view model is fetched through the activity's
 * lazy on every use, and the binding through getBinding.
 */
package languageui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.valroto.volume.booster.ui.language.LanguageActivity;
import com.valroto.volume.booster.ui.onboard.OnboardActivity;

import databinding.ActivityLanguageBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LanguageActions implements Function1<Object, Unit> {
    private final LanguageActivity activity;
    private final int id;

    public LanguageActions(LanguageActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    private LanguageViewModel viewModel() {
        return (LanguageViewModel) activity.viewModel.getValue();
    }

    @Override
    public Unit invoke(Object value) {
        switch (id) {
            case 0:
                // Id 0 takes the whole language list and redraws the adapter; the cast is
                // unchecked, so a wrong element type fails only when a row is bound.
                activity.languageAdapter.submit((List<LanguageViewModel.Language>) value);
                break;
            case 1:
                // Id 1 applies the selected language app-wide, then opens onboarding and closes
                // this screen. If nothing is selected, getSelected gives null and reading code
                // throws.
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(viewModel().getSelected().code));
                activity.startActivity(new Intent(activity, OnboardActivity.class));
                activity.finish();
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                // Id 3 makes the tapped language the only selected one.
                viewModel().select((LanguageViewModel.Language) value);
                break;
            // Id 4 shows the banner only for Boolean.TRUE; false, null or any other value hides it
            // with GONE.
            case 4:
                ((ActivityLanguageBinding) activity.getBinding()).iclLargeBanner.cstLargeBannerAds
                        .setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                break;
        }
        return Unit.INSTANCE;
    }
}
