/*
 * Shows the TPay operators of one country as a radio list and reports the tapped one through
 * onSelected. The operators, the country and the current operator id come from arguments set by
 * newInstance. The list is filtered by country and the current operator is pre-checked; a tap
 * sends that operator's id and closes the dialog.
 */
package com.selrario.iqraaly.home.subscription.tpay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.selrario.iqraaly.R
import com.selrario.iqraaly.databinding.FragmentTpayOperatorsBinding
import com.selrario.iqraaly.databinding.TpayOpratorItemBinding
import com.selrario.iqraaly.model.Operatorv2

/**
 * Picks a TPay operator of the chosen country (Egypt unless "uae"); the picked operator's id goes
 * to onSelected.
 */
class TpayOperatorsFragment(private val onSelected: (String) -> Unit = {}) : DialogFragment() {
    private lateinit var binding: FragmentTpayOperatorsBinding

    // Sets arguments on this instance and returns it, so the callback given to the constructor
    // stays with it.
    fun newInstance(operators: ArrayList<Operatorv2>, selectedCountry: String?, selectedOperatorId: String?): DialogFragment = apply {
        arguments = bundleOf("operators" to operators, "country" to selectedCountry, "operator_id" to selectedOperatorId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTpayOperatorsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        // Any other value, null included, means Egypt.
        val country = if (arguments.getString("country").equals("uae", true)) "uae" else "egypt"
        // An operator is kept only when its name contains the country word, in any case.
        val operators = arguments.getParcelableArrayList<Operatorv2>("operators").orEmpty().filter { it.name.contains(country, true) }
        binding.closeButton.setOnClickListener { dismiss() }
        operators.forEach { operator ->
            binding.radioViewGroup.addView(TpayOpratorItemBinding.inflate(layoutInflater, binding.radioViewGroup, false).apply {
                operatorName.text = operator.name
                operatorImage.setImageResource(operatorIcon(operator.name))
                // Ids are compared as strings; when none matches, no item is checked.
                radioButton.isChecked = operator.id.toString() == arguments.getString("operator_id")
            }.root)
        }
        binding.radioViewGroup.setRadioGroupListener { item ->
            onSelected(operators[binding.radioViewGroup.indexOfChild(item)].id.toString())
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // As the TPay dialog does: its window exists by now, and the list takes the screen's width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun operatorIcon(name: String) = when {
        name.contains("Vodafone", true) -> R.drawable.vodafone_ic
        name.contains("Orange", true) -> R.drawable.orange_ic
        name.contains("Etisalat", true) -> R.drawable.etisalat_ic
        // This check is case-sensitive and runs after the others; any name matching none of these
        // gets the du icon.
        name.contains("WE", false) -> R.drawable.we_ic
        else -> R.drawable.du_ic
    }
}
