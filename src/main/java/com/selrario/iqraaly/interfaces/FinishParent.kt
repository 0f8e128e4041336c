/*
 * A one-method callback through which an implementer is asked to finish its activity.
 */
package com.selrario.iqraaly.interfaces

interface FinishParent {
    fun finishActivity()
}
