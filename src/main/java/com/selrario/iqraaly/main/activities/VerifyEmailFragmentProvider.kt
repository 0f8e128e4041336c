/*
 * A stateless factory returning a new VerifyEmailFragment on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.profile.verify_email.VerifyEmailFragment

object VerifyEmailFragmentProvider :()-> VerifyEmailFragment {
    override fun invoke(): VerifyEmailFragment {
        return VerifyEmailFragment()
    }
}
