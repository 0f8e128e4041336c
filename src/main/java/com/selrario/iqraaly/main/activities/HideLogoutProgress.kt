/*
 * Hides the progress dialog that showLogoutProgress opened during logout.
 */
package com.selrario.iqraaly.main.activities

internal suspend fun MainActivity.hideLogoutProgress() = hideProgressDialog()
