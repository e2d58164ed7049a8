package config

import prefs.PrefsBase
import props.PropertyRef

object SubscriptionConfig : PrefsBase() {
    /** [0] weekly, [1] monthly, [2] yearly. */
    @JvmField
    val properties = arrayOf("weeklyEnabled", "monthlyEnabled", "yearlyEnabled")
        .map { PropertyRef(SubscriptionConfig::class.java, it) }.toTypedArray()

    @JvmField
    val weeklyEnabled = boolPref(true)

    @JvmField
    val monthlyEnabled = boolPref(true)

    @JvmField
    val yearlyEnabled = boolPref(true)
}
