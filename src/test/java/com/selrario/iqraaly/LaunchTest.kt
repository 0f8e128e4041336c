package com.selrario.iqraaly

import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.welcome.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start routes a signed-out user to login and a signed-in one to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @After
    fun stop() = Host.end()

    @Test
    fun signedOutStartShowsLogin() {
        assertTrue(Host.launch() is LoginActivity)
    }

    @Test
    fun signedInStartShowsMain() {
        Host.signIn()
        assertTrue(Host.launch() is MainActivity)
    }
}
