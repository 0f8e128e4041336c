/*
 * Shows a promotion dialog asking the user to subscribe, with its image, title, message and button
 * labels taken from the config that Firebase.afterFreeChapter passes to a callback.
 * showSubscribeDialogPromotion inflates the layout into one lazily created Dialog, then initView
 * binds the lateinit view fields and setView fills them and wires the buttons. initView has to run
 * before setView, or the lateinit fields throw on first access. Placeholders in the config are
 * replaced with the current book's name or cover. Both buttons log an analytics event and dismiss
 * the dialog.
 */
package com.selrario.iqraaly.dialogs

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.db.AfterFreeChapterFirebase
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.main.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscribeDialogPromotion (val activity: Activity){


    private lateinit var imageView: ImageView
    private lateinit var contentMessage:  IqraalyTextView
    private lateinit var buttonOk :IqraalyButton
    private lateinit var title :IqraalyTextView
    private lateinit var cancel :IqraalyTextView

    /**
     * Created on first use and reused by later calls, which replace its content view each time.
     */
    private val dialog  by lazy { Dialog(activity) }

    suspend fun showSubscribeDialogPromotion(bookName: String?, bookImage: String?) {
        if (activity == null || activity.isFinishing) return

        withContext(Dispatchers.IO) {
            try {
                // Nothing is shown when the callback receives null.
                Firebase.afterFreeChapter { afterFreeChapterFirebase ->
                    if (afterFreeChapterFirebase != null) {
                        val view = LayoutInflater.from(activity).inflate(R.layout.after_free_chapter_dialog, null)

                        dialog.apply {
                            window!!.setBackgroundDrawableResource(R.drawable.rounded_white_background)
                            setContentView(view)
                        }

                        // Checked again inside the callback, because the activity can be destroyed
                        // between the request and the result.
                        if (!activity.isDestroyed) {
                            initView(dialog)
                            setView(afterFreeChapterFirebase, bookName, bookImage)
                            dialog.show()
                        }
                    }
                }
            } catch (e: Exception) {
                logE("exception", e.message.toString())
            }
        }
    }



    private fun initView(dialog: Dialog) {

       imageView = dialog.findViewById(R.id.pop_imageView)
        contentMessage = dialog.findViewById(R.id.pop_message)
        buttonOk = dialog.findViewById(R.id.pop_ok)
        title = dialog.findViewById(R.id.pop_title)
        cancel = dialog.findViewById(R.id.pop_cancel)

    }

    private fun setView(
        content: AfterFreeChapterFirebase ,
        bookName: String?,
        bookImage: String?
    )
    {
        if (activity ==null)  return

        // A null image URL leaves the image view as the layout defines it. The view is made
        // visible only in the book-cover branch.
        content.imageUrl?.let { imageUrl ->
            if (activity.isDestroyed) return

            // "{book_cover}" stands for the cover of the current book
            if (imageUrl == "{book_cover}")  {
                if (bookImage != null) {
                    imageView.visibility = View.VISIBLE
                    imageView.loadAsyncImage(bookImage)
                }

            }
            else imageView.loadAsyncImage(imageUrl)
        }
        // If the title is "{book_name}" and bookName is null, the title keeps the layout's text.
        content.dialogTitle.let { dialogTitle ->
            if (dialogTitle ==  "{book_name}")  {
                if (bookName != null) {
                    title.text = bookName
                }
            }
            else title.text = dialogTitle
        }
        content.dialogMessage?.let { dialogMessage ->
            val message = dialogMessage.replace("{book_name}", bookName ?: "")
            contentMessage.text = message
        }
        content.okButtonText?.let {
            buttonOk.text = it
        }

        content.cancelButtonText?.let {
            cancel.text = it
        }

        buttonOk.setOnClickListener {
            EventLogger.getInstance(activity)?.logAcceptSubscribePromotion()
            // Only MainActivity opens the subscription screen. From any other activity, the click
            // only logs the event and dismisses the dialog.
            when(activity) {
                is MainActivity -> {
                    activity.addSubscriptionFragment(
                        from = "after ending free chapter"
                    )
                }
            }


            dialog.dismiss()
        }
        cancel.setOnClickListener {
            EventLogger.getInstance(activity)?.logDismissSubscribeDialogPromotion()
            dialog.dismiss()
        }
    }
}
