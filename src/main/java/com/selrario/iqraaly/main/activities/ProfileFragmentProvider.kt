/*
 * A stateless factory returning a new ProfileFragment on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.profile.ProfileFragment

object ProfileFragmentProvider : ()-> ProfileFragment {
    override fun invoke(): ProfileFragment {
        return ProfileFragment()
    }
}
