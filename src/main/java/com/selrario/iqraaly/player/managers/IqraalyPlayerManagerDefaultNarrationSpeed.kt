/*
 * Yields a lambda that returns 1f, built fresh on each read.
 */
package com.selrario.iqraaly.player.managers

internal val IqraalyPlayerManagerDefaultNarrationSpeed: () -> Float
    get() = { 1f }
