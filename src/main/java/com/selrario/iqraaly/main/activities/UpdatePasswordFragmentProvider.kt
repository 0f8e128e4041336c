/*
 * A stateless factory returning a new UpdatePasswordFragment on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.profile.updatepassword.UpdatePasswordFragment

object UpdatePasswordFragmentProvider :()-> UpdatePasswordFragment {
    override fun invoke(): UpdatePasswordFragment {
        return UpdatePasswordFragment()
    }
}
