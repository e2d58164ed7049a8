/*
 * Returns the activity's LanguageViewModel. ViewModelProvider keeps one instance per activity, so
 * repeated calls, and an activity recreated after a configuration change, share it.
 */
package languageui;

import androidx.lifecycle.ViewModelProvider;

import com.valroto.volume.booster.ui.language.LanguageActivity;

import kotlin.jvm.functions.Function0;

public final class LanguageViewModelInitializer implements Function0<LanguageViewModel> {
    private final LanguageActivity activity;

    public LanguageViewModelInitializer(LanguageActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public LanguageViewModel invoke() {
        return new ViewModelProvider(activity).get(LanguageViewModel.class);
    }
}
