package com.selrario.iqraaly.pref

import android.content.Context
import com.selrario.iqraaly.utility.ADS_WATCH_KEY
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Whether the user has watched the rewarding ad, in its own preferences file so that logout can
 * clear it apart from the default preferences.
 */
class SharedPreferencesNameRepository private constructor(context: Context) {

    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun isAdsWatched(): Single<Boolean> = Single.fromCallable { preferences.getBoolean(ADS_WATCH_KEY, false) }

    fun saveAdsWatched(watched: Boolean): Completable =
        Completable.fromAction { preferences.edit().putBoolean(ADS_WATCH_KEY, watched).apply() }

    fun clear(): Completable = Completable.fromAction { preferences.edit().clear().apply() }

    companion object {
        private const val NAME = "ads_preference"

        fun create(context: Context) = SharedPreferencesNameRepository(context)
    }
}
