/*
 * Shows a popup as a bottom sheet that opens fully expanded, styled and filled from a PopupData
 * object and a user id taken from the fragment arguments. onCreateView binds the views, then fills
 * them from the data, then wires the two buttons; initView must run first because the other two
 * use its lateinit views. Each button passes the user id and popup id to
 * UserPreference.saveUserIdWithPopupId before dismissing, and the action button also asks
 * MainActivity to open the subscription fragment.
 */
package com.selrario.iqraaly.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.changeColor
import com.selrario.iqraaly.base.changeTextColor
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.PopupData
import com.selrario.iqraaly.pref.UserPreference

class BottomSheetFragment : BottomSheetDialogFragment() {


    private lateinit var imageView: ImageView
    private lateinit var closeView: View
    private lateinit var closeFrame: FrameLayout
    private lateinit var contentMessage: IqraalyTextView
    private lateinit var buttonText: IqraalyTextView
    private lateinit var buttonFrame: FrameLayout
    private lateinit var mainSheet: RelativeLayout
    private lateinit var closeImageView: ImageView
    /**
     * Stays "-1" when no popup data arrives, so a click then saves "-1" as the popup id.
     */
    private var popupId: String = "-1"

    /**
     * context!! throws if this is first read while the fragment is detached.
     */
    val userPreference by lazy {
        UserPreference(context!!)
    }
    /**
     * Read once on first access; it is None when the arguments or the "popup_data" entry are
     * missing.
     */
    private val popupData by lazy {
        Option.fromNullable(arguments?.getParcelable<PopupData>("popup_data"))
    }

    /**
     * Null when no "user_id" argument was given; the click handlers then skip saving and only
     * dismiss.
     */
    private val userId by lazy {
        arguments?.getString("user_id")
    }

    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.bottom_sheet, container, false)

        initView(view)
        prepareContent()
        initListener()
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Open the sheet fully expanded once it is shown
        dialog.setOnShowListener {

            // The safe cast yields null if the container is not a FrameLayout, and the !! below
            // then throws.
            val bottomSheet =
                dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout


            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED


        }
        return dialog

    }


    private fun initView(view: View) {
        imageView = view.findViewById(R.id.pop_image)
        closeView = view.findViewById(R.id.close_view)
        closeFrame = view.findViewById(R.id.popup_close)
        contentMessage = view.findViewById(R.id.text_description)
        buttonText = view.findViewById(R.id.action_mesg)
        buttonFrame = view.findViewById(R.id.popup_action)
        mainSheet = view.findViewById(R.id.main_sheet_layout)
        closeImageView = view.findViewById(R.id.close_image)

    }


    private fun prepareContent() {
        // With no popup data the dialog is dismissed and the views keep their layout defaults.
        when (val data = popupData) {
            is None -> dialog?.dismiss()
            is Some -> {
                data.t.let {
                    popupId = it.id.toString()
                    imageView.loadAsyncImage(it.imageUrl)
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so textColor and backgroundColor must be in a form such as "#RRGGBB".
                    closeImageView.setColorFilter(Color.parseColor(it.textColor))
                    closeFrame.findViewById<IqraalyTextView>(R.id.close_label).changeTextColor(it.textColor)
                    mainSheet.setBackgroundColor(Color.parseColor(it.backgroundColor))
                    // The single buttonsColor tints both the close dot and the action frame, each
                    // through its own drawable.
                    closeView.changeColor(context!!, it.buttonsColor, R.drawable.dot_shape)
                    buttonFrame.changeColor(
                        context!!,
                        it.buttonsColor,
                        R.drawable.intro_btn_frame_orange
                    )
                    contentMessage.changeTextColor(it.textColor)
                    contentMessage.text = it.title
                    buttonText.changeTextColor(it.textColor)
                    buttonText.text = it.callToAction

                }
            }
        }
    }

    private fun initListener() {

        closeFrame.setOnClickListener {
            userId?.let { it1 -> userPreference.saveUserIdWithPopupId(it1, popupId) }
            dialog?.dismiss()
        }
        // The cast throws ClassCastException if this sheet is shown from an activity other than
        // MainActivity.
        buttonFrame.setOnClickListener {
            userId?.let { it1 -> userPreference.saveUserIdWithPopupId(it1, popupId) }
            (activity as MainActivity).addSubscriptionFragment(
                null,
                "segmentation_sheet"
            )
            dialog?.dismiss()
        }

    }

}
