/*
 * When Firebase.auth() returns non-null, adds the registration code fragment if the
 * registrationCode flag matching anonymous or registered users is active.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.firebase.Firebase

internal suspend fun MainActivity.checkNewUser() {
    Firebase.auth()?.apply {

        if (this@checkNewUser.isAnonymousUser) {
            if (registrationCode.anonymousActive)
                addRegistratioCodeFragment(this)
        } else {

            if (registrationCode.active)
                addRegistratioCodeFragment(this)

        }

    }

}
