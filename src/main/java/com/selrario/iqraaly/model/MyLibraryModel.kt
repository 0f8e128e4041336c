/*
 * The library response: a list of library lists, which may be absent, read by Gson.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class MyLibraryModel(
    @SerializedName("data") val data: List<LibraryList>?
)
