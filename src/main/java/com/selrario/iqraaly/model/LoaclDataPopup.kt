package com.selrario.iqraaly.model

/**
 * Data class equality makes two entries for the same user and popup compare equal.
 */
data class LoaclDataPopup(
        // local data
        val userId:String?, //the user ID that view the Popup
        val popupId:String
)
