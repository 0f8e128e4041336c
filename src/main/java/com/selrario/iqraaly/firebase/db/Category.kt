/*
 * Every field has a default, so a Category can be constructed with no arguments.
 */
package com.selrario.iqraaly.firebase.db

data class Category(
    val id:Int = -1,
    val img:String = "",
    val nm:String = ""
)
