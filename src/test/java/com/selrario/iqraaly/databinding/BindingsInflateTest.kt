/*
 * Finds every generated ViewBinding class among the compiled classes and runs one test for each,
 * calling that class's static inflate(LayoutInflater) by reflection under the app theme; any
 * exception from inflating fails that binding's case.
 */
package com.selrario.iqraaly.databinding

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.selrario.iqraaly.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Every layout inflates through its binding, so a layout that lost a view fails here. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class BindingsInflateTest(private val bindingName: String) {

    /**
     * The class names come from target/classes when the tests start, so they rely on the compiled
     * output being there; if list() returns null, the !! throws before any case runs.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun bindings(): List<Array<Any>> =
            File("target/classes/com/selrario/iqraaly/databinding").list()!!
                .filter { it.endsWith("Binding.class") }.sorted()
                .map { arrayOf<Any>(it.removeSuffix(".class")) }
    }

    @Test
    fun inflatesThroughItsBinding() {
        // Wrapping the application in R.style.AppTheme lets theme attributes used by the layouts
        // resolve while inflating.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflate = Class.forName("com.selrario.iqraaly.databinding.$bindingName")
            .getMethod("inflate", LayoutInflater::class.java)
        val binding = inflate.invoke(null, LayoutInflater.from(context)) as ViewBinding
        assertNotNull(binding.root)
    }
}
