package com.selrario.iqraaly

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start (README): the app launched from its launcher against the replacement backend, with a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Start {
    @After
    fun stop() = Host.end()

    @Test
    fun start() {
        val activity = Host.launch()
        val shot = Host.screenshot(activity, File("target/start.png"))
        println("The app is at ${activity.javaClass.name}; screenshot: ${shot.absolutePath}")
    }
}
