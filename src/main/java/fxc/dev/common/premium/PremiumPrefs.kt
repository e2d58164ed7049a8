/*
 * Singleton exposing two boolean flags as properties delegated to PrefsBase's boolPref.
 */
package fxc.dev.common.premium

import prefs.PrefsBase

object PremiumPrefs : PrefsBase() {

    var isSubscribed by boolPref()
    var isUnlockByCode by boolPref()

}
