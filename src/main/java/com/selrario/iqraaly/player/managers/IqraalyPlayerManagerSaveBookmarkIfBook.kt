/*
 * Saves a bookmark only while a book is loaded in the manager.
 */
package com.selrario.iqraaly.player.managers

import arrow.core.Some

internal fun IqraalyPlayerManager.saveBookmarkIfBook() {
    if (book is Some) {
        bookmarkManager.saveBookmark(
            this
        )
    }
}
