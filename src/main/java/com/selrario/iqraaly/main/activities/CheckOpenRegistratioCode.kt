/*
 * Opens the registration-code fragment for the code only when Firebase.auth() returns non-null.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.firebase.Firebase

suspend fun MainActivity.checkOpenRegistratioCode(code: String) {
    Firebase.auth()?.let {
        addRegistratioCodeFragment(it, code)
    }
}
