/*
 * Event classes for the bus. Each is delivered by its type, so empty classes such as ToggleMenu
 * carry meaning by type alone.
 */
package com.selrario.iqraaly.bus.events

import android.os.Bundle
import android.view.View

class ToggleMenu

class CloseMenu

class LockMenu(val isLock: Boolean)

class GoToPayment(val from: String)

class GoToBookList(val bundle: Bundle)

class GoToPlayer(val bundle: Bundle)

class GoToSearch(val sharedView: View)

class GoToLogin

class GoToUpdatePassword

class UpdateSleepTimerUI

class UpdateSeekBar(val max: Int, val progress: Int)

class UpdatePosition(val progress: Int)
