/*
 * Gives subclasses Boolean preferences, stored in a private SharedPreferences file named after the
 * subclass and keyed by property name. The context must be set before the first read or write.
 */
package prefs

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PrefsBase {
    private val prefs get() = context.getSharedPreferences(javaClass.simpleName, Context.MODE_PRIVATE)

    protected fun boolPref(default: Boolean = false) = object : ReadWriteProperty<PrefsBase, Boolean> {
        override fun getValue(thisRef: PrefsBase, property: KProperty<*>) = prefs.getBoolean(property.name, default)

        // apply writes in the background, but later reads in this process already see the new
        // value.
        override fun setValue(thisRef: PrefsBase, property: KProperty<*>, value: Boolean) =
            prefs.edit().putBoolean(property.name, value).apply()
    }

    companion object {
        lateinit var context: Context
    }
}
