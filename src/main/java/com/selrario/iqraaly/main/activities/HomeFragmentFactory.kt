/*
 * Lambda that returns a fresh HomeFragment each time it is invoked.
 */
package com.selrario.iqraaly.main.activities

import com.selrario.iqraaly.home.home.HomeFragment

internal val HomeFragmentFactory = {
    HomeFragment()
}
