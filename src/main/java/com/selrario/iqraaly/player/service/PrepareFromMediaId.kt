/*
 * Reads a player request from a Bundle and hands it to the player manager, either as a book or as
 * a program. A book's chapters become media metadata and a session queue. Along the way the book,
 * chapter id and decoded cover are stored in the service's companion fields. Any missing piece
 * ends the call early with a log line.
 */
package com.selrario.iqraaly.player.service

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import arrow.core.Option
import arrow.core.toOption
import com.selrario.iqraaly.base.getBitmap
import com.selrario.iqraaly.base.id
import com.selrario.iqraaly.base.title
import com.selrario.iqraaly.base.log
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.Program

/**
 * Reads the player type and its data from [extras] and prepares the Player Manager
 * for a book or a program.
 *
 * @param extras [Bundle]
 * @param mediaId [String]
 */
internal suspend fun IqraalyPlayerService.prepareFromMediaId(extras: Bundle, mediaId: String?) {
    // Parcelables in the bundle need the app's class loader to be unmarshalled
    extras.classLoader = {}.javaClass.classLoader

    // The type picks the branch; any other value matches neither branch and nothing is prepared.
    val type = extras.getString("player_type_key")
    val downloaded = extras.getBoolean("downloaded")

    if (type == null) {
        logE("PlayerService", "Error : please specify player type")
        return
    }

    if (type == "player_type_book") {
        // lastBook is assigned before the null check, so a missing book leaves it as an empty
        // Option.
        val book = extras.getParcelable<Book>("book").toOption().also {
            IqraalyPlayerService.lastBook = it
        }.fold({ log("PlayerService", "onPrepareFromMediaId : Error book is null"); return }, { it })

        // Filter chapter list if user is not subscribed
        if (!BillingManager.isSubscribedBlocking(application)) {
            // Only chapters whose isPaid is exactly "0" remain, and a null list becomes empty. A
            // subscribed user's null list stays null and stops the call below.
            book.chapterList = book.chapterList?.filter { it.isPaid == "0" }.orEmpty()
        }

        // The media id serves as the chapter id for getListToPlayForId.
        val chapterId = mediaId.toOption().also {
            IqraalyPlayerService.lastChapterId = it
        }.fold({ log("PlayerService", "onPrepareFromMediaId : Error chapterId in null"); return }, { it })

        val staticLastCoverArray = extras.getByteArray("cover")
            .toOption()
            .fold(
                { log("PlayerService", "onPrepareFromMediaId : Error chapter cover is null"); return },
                { it }
            )
        // decodeByteArray gives null for bytes it cannot decode, stored as an empty Option that
        // makes the next step return.
        IqraalyPlayerService.lastCover = Option.fromNullable(
            BitmapFactory.decodeByteArray(
                staticLastCoverArray,
                0,
                staticLastCoverArray.size
            )
        )
        val cover = IqraalyPlayerService.lastCover.fold(
            {
                log("PlayerService", "onPrepareFromMediaId : Error bitmap can not be decoded"); return
            },
            { it }
        )

        // Prepare player list
        if (book.chapterList == null) return
        val listToPlay = getListToPlayForId(book, chapterId)
            .map { mapChapterToMediaMetaData(it, book, cover) }
        // The queue (ids and titles, no art) tells the screens which chapters play, by index.
        mediaSession.setQueue(listToPlay.mapIndexed { index, metadata ->
            val description = MediaDescriptionCompat.Builder().setMediaId(metadata.id).setTitle(metadata.title).build()
            // Queue ids are positions in listToPlay: 0, 1, 2 and so on.
            MediaSessionCompat.QueueItem(description, index.toLong())
        })

        // "-1" is passed when the extras carry no skip_to_chapter.
        iqraalyPlayerManger.preparePlayerForBook(
            listToPlay,
            book,
            extras.getString("skip_to_chapter", "-1"),
            downloaded
        )
    } else if (type == "player_type_program") {
        val program = extras.getParcelable<Program>("program_key")
        // The cover may be null here; it is passed on unchecked.
        val cover = extras.getBitmap("cover")

        // A null program is only logged, and the player is left unprepared.
        if (program == null) {
            logE("PlayerService", "Error passed program is null")
        } else {
            iqraalyPlayerManger.preparePlayerForProgram(program, cover)
        }
    }
}
