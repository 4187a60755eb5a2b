/*
 * Builds a table row that opens another form when tapped. On click it asks the single
 * FormsActivity instance whether the current form is valid. If so, it loads the form named by the
 * row's default value, otherwise it prompts before navigating. In both cases it then appends the
 * current form ID and this row's list position to the activity's subFormPositions.
 */
package com.fendefen.formation.controls.ui

import android.view.View
import androidx.databinding.ViewDataBinding
import com.fendefen.formation.activities.FormsActivity
import com.fendefen.formation.classes.SubFormsPositions
import com.fendefen.formation.databinding.SubFormRowBinding

//Table Row for sub-form type
class SubFormRow(binding: ViewDataBinding): CustomTableRow(binding) {

    private val mBinding: SubFormRowBinding = binding as SubFormRowBinding

    override fun getMBinding(): SubFormRowBinding = mBinding

    override fun initialiseRow(){
        mBinding.root.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                if (FormsActivity.getInstance().currentFormIsValid()) {
                    // defaultValue holds the target form ID as text; toInt() throws
                    // NumberFormatException if it is not a number.
                    FormsActivity.getInstance().loadForm(rowConstructor.defaultValue.toInt(), 0)
                }else{
                    FormsActivity.getInstance().promptToNavigate(rowConstructor.defaultValue.toInt(), 0)
                }

                // Read after loadForm or promptToNavigate, using the row's layout position in the
                // shared recycler view.
                val position = FormsActivity.recyclerView.getChildLayoutPosition(itemView)
                val subFormsPositions = SubFormsPositions(FormsActivity.getInstance().formID, position)
                FormsActivity.getInstance().subFormPositions.add(subFormsPositions)
            }
        })
    }


}
