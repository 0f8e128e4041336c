/*
 * Converts one From value into a To value.
 */
package com.selrario.iqraaly.data.local.repositories

interface Mapper<in From, out To> {
    fun map(from: From): To
}
