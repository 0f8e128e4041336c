/*
 * Names an action and its parameter list, read from the JSON keys "name" and "params".
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Action (

	@Expose
	@SerializedName("name") val name : String?,
	@Expose
	@SerializedName("params") val params : List<Param>?
)
