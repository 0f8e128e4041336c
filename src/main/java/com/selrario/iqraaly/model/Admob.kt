/*
 * Wraps the list of ad spots read from the JSON key "spots".
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class Admob (

	@SerializedName("spots") val spots : List<Spot>
)
