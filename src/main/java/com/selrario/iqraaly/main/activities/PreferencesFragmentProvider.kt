/*
 * A stateless factory returning a new PreferencesFragment on every call, as
 * SettingsFragmentProvider also does.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.pref.PreferencesFragment

object PreferencesFragmentProvider :()-> PreferencesFragment {
    override fun invoke(): PreferencesFragment {
        return PreferencesFragment()
    }

}
