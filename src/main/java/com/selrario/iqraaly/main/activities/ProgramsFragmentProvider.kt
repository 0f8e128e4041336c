/*
 * A stateless factory returning a new ProgramsFragment on every call.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.home.ProgramsFragment

object ProgramsFragmentProvider : ()-> ProgramsFragment {
    override fun invoke(): ProgramsFragment {
        return ProgramsFragment()
    }

}
