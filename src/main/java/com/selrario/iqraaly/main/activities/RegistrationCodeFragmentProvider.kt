/*
 * Returns the RegistrationCodeFragment it was given after setting the supplied bundle as its
 * arguments, so every call reuses that one instance.
 */
package com.selrario.iqraaly.main.activities

import android.os.Bundle
import com.selrario.iqraaly.home.registrationCode.RegistrationCodeFragment

class RegistrationCodeFragmentProvider(
    private val registrationCodeFragment: RegistrationCodeFragment,
    private val bundle: Bundle
) : ()-> RegistrationCodeFragment {
    override fun invoke(): RegistrationCodeFragment {
        registrationCodeFragment.arguments = bundle
        return registrationCodeFragment
    }
}
