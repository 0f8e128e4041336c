package com.selrario.iqraaly.pref

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.selrario.iqraaly.R

/**
 * The settings, in the default preferences under the keys the app reads: download over wifi only,
 * the player's seek step (an Int in ms, so the list writes it itself) and keeping the screen on.
 */
class PreferencesFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        findPreference<ListPreference>("seek_value")?.apply {
            value = sharedPreferences.getInt(key, DEFAULT_SEEK_VALUE).toString()
            setOnPreferenceChangeListener { preference, newValue ->
                preference.sharedPreferences.edit().putInt(preference.key, newValue.toString().toInt()).apply()
                true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_app_white))
    }

    companion object {
        /** The player's default step, as base's getSeekValue gives it. */
        private const val DEFAULT_SEEK_VALUE = 30000
    }
}
