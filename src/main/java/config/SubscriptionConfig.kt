/*
 * Keeps three subscription toggles in SharedPreferences named after this object; each reads true
 * until it is first written.
 */
package config

import prefs.PrefsBase
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.reflect.KProperty

object SubscriptionConfig : PrefsBase() {
    /** [0] weekly, [1] monthly, [2] yearly. */
    @JvmField
    val properties = arrayOf("weeklyEnabled", "monthlyEnabled", "yearlyEnabled")
        .map<String, KProperty<*>> { MutablePropertyReference1Impl(SubscriptionConfig::class.java, it, it, 0) }.toTypedArray()

    /**
     * Each field holds the delegate itself, not a Boolean. Read it with
     * getValue(SubscriptionConfig, properties[0]), where the property's name is the preference
     * key.
     */
    @JvmField
    val weeklyEnabled = boolPref(true)

    @JvmField
    val monthlyEnabled = boolPref(true)

    @JvmField
    val yearlyEnabled = boolPref(true)
}
