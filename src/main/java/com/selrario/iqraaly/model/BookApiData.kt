package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

/**
 * A book with its chapters, and the related book lists shown under it.
 */
data class BookApiData(
    @SerializedName("book") val book: Book,
    @SerializedName("lists") val lists: List<AnotherBookList>
)
