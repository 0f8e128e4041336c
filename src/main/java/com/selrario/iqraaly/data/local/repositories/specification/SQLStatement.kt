/*
 * Supplies the SQL text that a repository query runs.
 */
package com.selrario.iqraaly.data.local.repositories.specification

interface SQLStatement {
    fun sqlStatement(): String
}
