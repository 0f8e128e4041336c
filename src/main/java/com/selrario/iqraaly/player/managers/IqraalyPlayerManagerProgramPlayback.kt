/*
 * Switches the player to a single program stream. It first reports the finished session as a book
 * or a program, based on the previous playerType. It then marks the type as program, publishes one
 * metadata entry and one uri, and plays through the programs data source at normal speed and
 * pitch.
 */
package com.selrario.iqraaly.player.managers

import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import arrow.core.Option
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.selrario.iqraaly.model.Program
import com.selrario.iqraaly.player.iqraalyplayer.datasource.IqraalyHttpDataSource

fun IqraalyPlayerManager.startProgramPlayback(program: Program, cover: Bitmap?) {


    // This check must run before playerType is overwritten below, because it reads the previous
    // type.
    if (playerType == "player_type_book") {
        reportBook()
    } else {
        reportProgram()
    }
    playerType = "player_type_program"
    playList = Option.just(listOf(
        MediaMetadataCompat.Builder()
            .putString("player_type", "player_type_program")
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, program.file)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, program.title)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, program.id)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
            .build()
    ))
    val uri = Uri.parse(program.file)
    uris = Option.just(listOf(uri))
    val factory = IqraalyHttpDataSource.IqraalyProgramsHttpDataSourceFactory()
    val source = ProgressiveMediaSource.Factory {
        factory.createDataSource()
    }.createMediaSource(MediaItem.fromUri(uri))

    player.setMediaSource(source)
    player.prepare()
    // Speed and pitch are fixed at 1 here, while books apply their own narration speed.
    player.setPlaybackParameters(PlaybackParameters(1f, 1f))
}
