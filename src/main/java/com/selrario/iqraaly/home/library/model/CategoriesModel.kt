/*
 * Fetches categories through APIManager with the token read at construction and keeps the result
 * in memory for later calls; asyncTask wraps the work into an IO of Either.
 */
package com.selrario.iqraaly.home.library.model

import android.app.Application

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.effects.IO

import com.selrario.iqraaly.base.asyncTask
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.Category
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

class CategoriesModel(val app: Application) {

    private val apiManager: APIManager = APIManager.getApiManager(app, SchedulerProvider.getInstance())
    private val accessToken: String = UserManager.getUserManager(app).getAccessToken()

    /**
     * Stays None until a load yields a non-null list, so a null result triggers another fetch on
     * the next call.
     */
    private var data : Option<List<Category>> = None

    // Loads from the API only when forced or nothing is cached yet
    fun getCategories(force: Boolean): IO<Either<Throwable, Option<List<Category>>>> = asyncTask {
        if (force || data == None) {
            data = Option.fromNullable(apiManager.getCategories(accessToken).blockingGet())
        }
        data
    }
}
