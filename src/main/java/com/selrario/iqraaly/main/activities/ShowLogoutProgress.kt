/*
 * Opens the progress dialog shown while logoutJob clears the session.
 */
package com.selrario.iqraaly.main.activities

internal suspend fun MainActivity.showLogoutProgress() = showProgressDialog()
