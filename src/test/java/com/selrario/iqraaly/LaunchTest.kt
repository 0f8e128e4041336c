package com.selrario.iqraaly

import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.welcome.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start routes a signed-out user to login and a signed-in one to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @After
    fun stop() = Host.stopBackend()

    @Test
    fun signedOutStartShowsLogin() {
        assertTrue(Host.launch() is LoginActivity)
    }

    @Test
    fun signedInStartShowsMain() {
        Host.boot()
        Host.backend()
        UserManager.getUserManager(RuntimeEnvironment.getApplication()).iqrRegister("Sara", "sara@example.com", "secret123").blockingGet()
        assertTrue(Host.launch() is MainActivity)
    }
}
