/*
 * Exposes category loading to the UI by delegating to one CategoriesModel per ViewModel, so the
 * model's in-memory cache lives as long as this ViewModel does.
 */
package com.selrario.iqraaly.home.library.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import arrow.core.Either
import arrow.core.Option
import arrow.effects.IO

import com.selrario.iqraaly.home.library.model.CategoriesModel
import com.selrario.iqraaly.model.Category

class CategoriesViewModel(val app: Application) : AndroidViewModel(app) {

    private val model: CategoriesModel = CategoriesModel(app)

    fun getCategories(force: Boolean): IO<Either<Throwable, Option<List<Category>>>> = model.getCategories(force)

}
