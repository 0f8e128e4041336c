/*
 * Returns a new PreferencesFragment on each call, the same as PreferencesFragmentProvider.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.pref.PreferencesFragment

object SettingsFragmentProvider : ()-> PreferencesFragment  {
    override fun invoke(): PreferencesFragment {
        return PreferencesFragment()
    }
}
