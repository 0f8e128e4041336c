/*
 * A base activity with a lazily fetched UserManager and dp-to-pixel conversion.
 */
package com.selrario.iqraaly.base.activities

import androidx.appcompat.app.AppCompatActivity
import com.selrario.iqraaly.managers.UserManager
import kotlin.math.roundToInt

open class BaseActivity : AppCompatActivity() {

    val userManager: UserManager by lazy { UserManager.getUserManager(application) }

    /**
     * Scales by screen density and rounds, e.g. 8dp at density 2.5 gives 20px.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()
}
