/*
 * Keeps a seek bar in step with playback, with position pushed over an Otto event bus, and lets
 * the user seek through a media controller. The bus subscription lasts from attach to detach.
 * connect supplies the controller and takes the track duration as max. While the user drags,
 * incoming UpdateSeekBar events are ignored and each user change is posted as UpdatePosition. On
 * release, seekTo is sent with the final progress. Once disConnect has dropped the controller, a
 * release sends nothing.
 */
package com.selrario.iqraaly.player.ui

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.UpdatePosition
import com.selrario.iqraaly.bus.events.UpdateSeekBar
import com.squareup.otto.Subscribe
import android.support.v4.media.session.MediaControllerCompat

class MediaSeekBar : AppCompatSeekBar, SeekBar.OnSeekBarChangeListener {
    //Boolean to check user start touching or not
    var startTouching = false
    private var mediaController: MediaControllerCompat? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun connect(mediaController: MediaControllerCompat) {
        this.mediaController = mediaController
        setOnSeekBarChangeListener(this)
        // The duration in milliseconds is narrowed to Int. A missing or zero duration keeps the
        // current max.
        val max = mediaController.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt()
        if (max != null && max > 0)
            setMax(max)
    }

    fun disConnect() {
        mediaController = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BusInstance.bus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BusInstance.bus.unregister(this)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        startTouching = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        startTouching = false
        // The seek position equals progress, which is milliseconds when max came from the track
        // duration.
        mediaController?.transportControls?.seekTo(progress.toLong())
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags are posted, so progress set in onUpdate is not echoed back onto the bus.
        if (fromUser) {
            BusInstance.bus.post(UpdatePosition(progress))
        }
    }

    @Subscribe
    fun onUpdate(updateSeekBar: UpdateSeekBar) {
        if (startTouching) {
            return
        }
        // A negative max or progress drops the whole event; for example, max 300000 with progress
        // -1 changes nothing.
        if (updateSeekBar.max >= 0 && updateSeekBar.progress >= 0) {
            max = updateSeekBar.max
            progress = updateSeekBar.progress
        }

    }

}
