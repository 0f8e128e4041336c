/*
 * Shows a promotional popup to a user once, either as a dialog built from the bottom_sheet layout
 * or as a BottomSheetFragment. setSegmentationPopupView checks the user and popup pair against the
 * ids stored in UserPreference, then checkPopupType routes type 1 to the dialog and type 2 to the
 * fragment. On the dialog path, initView must run before prepareContent and initListener, because
 * both use the lateinit views it binds. Tapping close or the action button stores the user and
 * popup id pair, but only when a user id is present.
 */
package com.selrario.iqraaly.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.changeColor
import com.selrario.iqraaly.base.changeTextColor
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.LoaclDataPopup
import com.selrario.iqraaly.model.PopupData
import com.selrario.iqraaly.pref.UserPreference

class SegmentationPopupDialog(val activity: Activity) {

    private val homeHandler by lazy { Handler() }
    val bottomSheetFragment by lazy { BottomSheetFragment() }
    val userPreference by lazy { UserPreference(activity) }
    private val dialog by lazy { Dialog(activity as Context) }
    private lateinit var closeImageView: ImageView
    private lateinit var imageView: ImageView
    private lateinit var closeView: View
    private lateinit var closeFrame: FrameLayout
    private lateinit var contentMessage: IqraalyTextView
    private lateinit var buttonText: IqraalyTextView
    private lateinit var buttonFrame: FrameLayout
    private lateinit var mainSheet: RelativeLayout
    /**
     * Stays "-1" until prepareContent sets it. The click listeners read it when tapped, so they
     * save the id of the popup shown last.
     */
    private var popupId: String = "-1"


    fun setSegmentationPopupView(data : PopupData , userId : String?) {

        // A null list counts as nothing seen, so the popup is shown.
        val popupIds = userPreference.popupIds

        // Show only if this user has not already seen this popup
        val checkFlag = if (popupIds != null) {
            // The match compares a LoaclDataPopup built from the user id and the popup id as a
            // string. A null userId is compared as it is.
            !popupIds.contains(
                LoaclDataPopup(
                    userId,
                    data.id.toString()
                )
            )
        } else {
            true
        }
            if (checkFlag) {
                checkPopupType(data, userId)

            }

    }


    private fun checkPopupType(data: PopupData, userId: String?) {

        // Any type other than 1 or 2 shows nothing.
        when (data.type) {

            1 -> showCustomListPopup(data, userId)
            2 -> startSegmentationSheet(data,userId)
        }
    }

    private fun startSegmentationSheet(data: PopupData,userId: String?) {


        (activity as? AppCompatActivity)?.apply {


            val bundle = Bundle().apply {
                // Pass the parcelable object
                putParcelable("popup_data", data)
                putString("user_id", userId)
            }
            // The same lazily created fragment is reused. Its arguments are replaced on every
            // call, but it is shown only if it is not already added.
            bottomSheetFragment.setArguments(bundle)

            // Add bottom sheet if not added before
            if (bottomSheetFragment.isAdded) return
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        }


    }


    private fun showCustomListPopup(popupData: PopupData , userId: String?) {

        // A finishing activity gets no dialog.
        if (activity == null || activity.isFinishing) return
        val dialogView =
            LayoutInflater.from(activity as Context).inflate(R.layout.bottom_sheet, null)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        // The content must be set before initView, since findViewById on the dialog searches this
        // inflated layout.
        dialog.setContentView(dialogView)
        initView(dialog)
        prepareContent(popupData)
        initListener(userId)
        dialog.show()
    }

    private fun initView(it: Dialog) {
        imageView = it.findViewById(R.id.pop_image)
        closeView = it.findViewById(R.id.close_view)
        closeFrame = it.findViewById(R.id.popup_close)
        contentMessage = it.findViewById(R.id.text_description)
        buttonText = it.findViewById(R.id.action_mesg)
        buttonFrame = it.findViewById(R.id.popup_action)
        mainSheet = it.findViewById(R.id.main_sheet_layout)
        closeImageView = it.findViewById(R.id.close_image)
    }




    private fun prepareContent(popupData: PopupData) {

        popupId = popupData.id.toString()
        // textColor must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // the call throws. The close icon is tinted with the text color.
        closeImageView.setColorFilter(Color.parseColor(popupData.textColor))
        imageView.loadAsyncImage(popupData.imageUrl)

        // The close dot and the action button both take buttonsColor. The drawable is passed as
        // the base shape that changeColor receives.
        closeView.changeColor(
            activity,
            popupData.buttonsColor,
            R.drawable.dot_shape
        )

        mainSheet.changeColor(
            activity,
            popupData.backgroundColor,
            R.drawable.rounded_white_background
        )
        buttonFrame.changeColor(
            activity,
            popupData.buttonsColor,
            R.drawable.intro_btn_frame_orange
        )

        contentMessage.changeTextColor(popupData.textColor)
        contentMessage.text = popupData.title

        buttonText.changeTextColor(popupData.textColor)
        buttonText.text = popupData.callToAction

    }

    private fun initListener(userId: String?) {
        // These listeners are set again on each show. The dialog is one lazy instance, so they
        // replace the previous ones.
        closeFrame.setOnClickListener {

            userId?.let { _userId ->
                userPreference.saveUserIdWithPopupId(_userId,popupId)
            }

            dialog.dismiss()
        }
        buttonFrame.setOnClickListener {

            userId?.let { _userId ->
                userPreference.saveUserIdWithPopupId(_userId,popupId)
            }

            (activity as MainActivity).addSubscriptionFragment(
                from = "segmentation_popup"
            )
            dialog.dismiss()
        }
    }
}
