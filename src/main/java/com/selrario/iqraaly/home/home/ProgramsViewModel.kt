/*
 * Loads a page of programs through APIManager and keeps each result in a per-page in-memory cache,
 * so repeated requests for the same page reuse the stored value. Work is wrapped in asyncTask, and
 * the result reaches callers as an IO of Either<Throwable, Option<Programs>>.
 */
package com.selrario.iqraaly.home.home

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.fix
import arrow.effects.IO
import arrow.instances.option.monad.monad

import com.selrario.iqraaly.base.asyncTask
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.Programs
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

class ProgramsViewModel(val app: Application): AndroidViewModel(app) {

    /**
     * Page key to fetched result; a stored None marks a page whose request returned no body.
     */
    private val data: MutableMap<String, Option<Programs>> = mutableMapOf()

    fun getProgrammers(force: Boolean, page: String): IO<Either<Throwable, Option<Programs>>> = asyncTask {
        if (force) {
            // A forced load empties the cache for every page, not only the requested one.
            data.clear()
            data[page] = callAPI(page)
            bind(page)
        } else {
            // Only an absent key triggers a fetch; a page cached as None counts as present, so it
            // is not re-requested until a forced load.
            when (val state = Option.fromNullable(data[page])) {
                is None -> {
                    data[page] = callAPI(page)
                    bind(page)
                }
                is Some -> {
                    bind(page)
                }
            }
        }
    }

    private fun bind(type: String): Option<Programs> {
        // Flattens the missing-key and stored-None cases into a single None.
        return Option.monad().binding {
            val savedPrograms =  Option.fromNullable(data[type]).bind()
            savedPrograms.bind()
        }.fix()
    }

    /**
     * Runs the request synchronously; a null call or a null body both become None.
     */
    private fun callAPI(type: String): Option<Programs> {
        return Option.fromNullable(APIManager.getApiManager(app, SchedulerProvider.getInstance())
            .getPrograms(type, UserManager.getUserManager(app).accessToken)
            ?.execute()
            ?.body())
    }
}
