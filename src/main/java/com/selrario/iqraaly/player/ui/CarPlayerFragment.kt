/*
 * Shows a car-friendly player screen that drives the playback session of IqraalyPlayerService.
 * onViewCreated starts an asynchronous MediaBrowserCompat connection. When it connects, a
 * MediaControllerCompat is built from the session token, installed on the host activity and given
 * a callback. From then on, metadata changes refresh the chapter and book titles, playing and
 * paused states swap the play/pause icon, and a stopped state navigates back. Buttons send
 * transport commands through the same controller, which stays null until the connection completes,
 * so every use goes through safe calls and taps made earlier do nothing.
 */
package com.selrario.iqraaly.player.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.animateSetText
import com.selrario.iqraaly.base.getBackwardDrawableForCarPlayer
import com.selrario.iqraaly.base.getForwardDrawableForCarPlayer
import com.selrario.iqraaly.base.keepScreenOn
import com.selrario.iqraaly.databinding.FragmentCarPlayerBinding
import com.selrario.iqraaly.player.service.IqraalyPlayerService

class CarPlayerFragment : Fragment() {
    /**
     * Null until onConnected builds it, and stays null if the fragment was detached at that
     * moment.
     */
    private var mediaController: MediaControllerCompat? = null
    /**
     * Assigned only when an activity is present in iniMediaBrowser, which is why onDestroyView
     * checks isInitialized before disconnecting.
     */
    private lateinit var mediaBrowser: MediaBrowserCompat
    private lateinit var binding: FragmentCarPlayerBinding
    /**
     * Each getter reads the binding afresh, so these are only usable after onCreateView has
     * assigned it.
     */
    private val chapterName get() = binding.chapterName
    private val bookName get() = binding.bookName
    private val playPause get() = binding.playPause
    private val playPauseContainer get() = binding.playPauseContainer
    private val seekBackward get() = binding.seekBackward
    private val seekForward get() = binding.seekForward
    private val close get() = binding.close

    companion object {
        const val TAG = "CarPlayerFragment"
        /**
         * Custom action names sent with no extras by the seek buttons, so they must match what the
         * session handles.
         */
        const val SEEK_B = "seek_b"
        const val SEEK_F = "seek_f"
    }

    private fun updateUI() {
        // Does nothing without a controller or loaded metadata. A missing title shows as empty
        // text, while the book's content description is set to the raw display title, which may be
        // null.
        mediaController?.metadata?.let {
            chapterName?.animateSetText(it.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                    ?: "")
            bookName?.animateSetText(it.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
                    ?: "")
            chapterName?.contentDescription = it.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                    ?: ""
            bookName?.contentDescription = it.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
        }
    }

    private fun onMediaBrowserServiceConnected() {
        // The early return leaves mediaController null when the fragment has no activity, so no
        // callback is registered.
        mediaController = MediaControllerCompat(activity
                ?: return, mediaBrowser.sessionToken).apply {
            registerCallback(mediaControllerCallback)
        }
        // Installing the controller on the activity lets code holding only the activity reach it;
        // the read-back then takes the activity's instance as the one to use.
        MediaControllerCompat.setMediaController(activity as Activity, mediaController)
        mediaController = MediaControllerCompat.getMediaController((activity as Activity))
    }
    private fun iniMediaBrowser() {
        activity?.let {
            mediaBrowser = MediaBrowserCompat(it as Context, ComponentName(it as Context, IqraalyPlayerService::class.java), mediaBrowserCallback, null)
        }
    }

    //metadata and playback state Callback
    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            updateUI()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Buffering, error and other states leave the icon as it was; only playing, paused and
            // stopped are acted on.
            when (state?.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    playView()
                }
                PlaybackStateCompat.STATE_PAUSED -> {
                    pauseView()
                }
                PlaybackStateCompat.STATE_STOPPED -> {
                    activity?.onBackPressed()
                }
            }
        }

    }

    private val mediaBrowserCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The controller must exist before updateUI and updatePlayPauseImage read it. The icon
            // is set here because no state-change callback has fired yet for the current state.
            onMediaBrowserServiceConnected()
            updateUI()
            updatePlayPauseImage()
        }

        override fun onConnectionSuspended() {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCarPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A stopped session must no longer close a screen this fragment has left.
        mediaController?.unregisterCallback(mediaControllerCallback)
        // Disconnecting releases the service binding opened by connect in onViewCreated.
        if (::mediaBrowser.isInitialized) mediaBrowser.disconnect()
    }

    private fun updateSeekIcon() {
        context?.let {
            seekForward.setImageResource(it.getForwardDrawableForCarPlayer())
            seekBackward.setImageResource(it.getBackwardDrawableForCarPlayer())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selecting the view lets a marquee-ellipsized TextView scroll its text.
        bookName?.isSelected = true

        iniMediaBrowser()
        // The connection completes later; results arrive in mediaBrowserCallback.onConnected.
        mediaBrowser.connect()

        setListener()
    }

    override fun onResume() {
        super.onResume()
        updateSeekIcon()
        // The flag is added only when keepScreenOn() is true, and onPause always clears it, so it
        // never outlasts the visible screen.
        if (keepScreenOn())
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun playPause() {
        // Buffering counts as playing, so a tap while buffering pauses.
        if (isPlaying()) {
            mediaController?.transportControls?.pause()
        } else {
            // After an error, prepare is sent before play, so the session can set itself up again
            // before playing.
            if (mediaController?.playbackState?.state == PlaybackStateCompat.STATE_ERROR)
                mediaController?.transportControls?.prepare()
            mediaController?.transportControls?.play()
        }
    }

    private fun pauseView() {
        playPause?.setImageResource(R.drawable.play_button_large)
        playPause?.contentDescription = getString(R.string.play)
    }

    private fun playView() {
        playPause?.setImageResource(R.drawable.pause_button_large)
        playPause?.contentDescription = getString(R.string.pause_desc)
    }

    private fun updatePlayPauseImage() {
        if (isPlaying()) {
            playView()
        } else {
            pauseView()
        }
    }

    private fun isPlaying(): Boolean {
        // With no metadata loaded this reports not playing, whatever the state says. For example,
        // a BUFFERING state with metadata returns true, but the same state without metadata
        // returns false.
        if (mediaController?.metadata == null) {
            return false
        }
        mediaController?.playbackState?.let {
            if (it.state == PlaybackStateCompat.STATE_PLAYING) {
                return true
            } else if (it.state == PlaybackStateCompat.STATE_BUFFERING) {
                return true
            }
        }
        return false
    }

    private fun setListener() {
        // The icon and its container share one toggle, so a tap anywhere in the container plays or
        // pauses.
        playPause?.setOnClickListener {
            playPause()
        }
        playPauseContainer?.setOnClickListener {
            playPause()
        }
        seekBackward?.setOnClickListener {
            mediaController?.transportControls?.sendCustomAction(SEEK_B, null)
        }
        seekForward?.setOnClickListener {
            mediaController?.transportControls?.sendCustomAction(SEEK_F, null)
        }
        close.setOnClickListener {
            activity?.onBackPressed()
        }
    }
}
