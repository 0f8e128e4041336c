package com.selrario.iqraaly.extensions

import android.app.Application
import androidx.fragment.app.FragmentManager
import com.selrario.iqraaly.base.app.IqraalyApplication
import com.selrario.iqraaly.base.toArabicNumber

fun app(): Application = IqraalyApplication.app

/** Writes the number with Arabic-Indic digits. */
fun Number.toArabicNumber(): String = toString().toArabicNumber()

/** Pops the back-stack entry added under this name, and every entry above it. */
fun FragmentManager.removeFromBackStack(tag: String) =
    popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
