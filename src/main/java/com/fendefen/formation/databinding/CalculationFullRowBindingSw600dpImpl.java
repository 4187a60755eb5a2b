/*
 * Binds the calculation row layout to a CalculatorRowConstructor. Its label and tooltip go to
 * title and tooltip, and the label1, label2 and resultLabel of its CalcOption go to the two field
 * views and the result view. setStructure and observed structure property changes set bit 0x1, and
 * invalidateAll sets 0x4. Either bit makes executeBindings rewrite all five texts. The
 * ArrayRowData passed to setData is kept only for getData and never marks the binding dirty.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.classes.CalcOption;
import com.fendefen.formation.controls.data.ArrayRowData;
import com.fendefen.formation.controls.ui.uiConstructors.CalculatorRowConstructor;

public class CalculationFullRowBindingSw600dpImpl extends CalculationFullRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 and 7 come from these ids. Slots 0 to 5, the root and the bound text views, are
        // found by tag.
        sViewsWithIds.put(R.id.calcTableLayout, 6);
        sViewsWithIds.put(R.id.headerTextView, 7);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public CalculationFullRowBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 8 entries: the root and indexes 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CalculationFullRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor's parameters, and each index must name the
        // matching view, or the cast fails.
        super(bindingComponent, root, 1
                , (android.widget.TableLayout) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.field1TextView.setTag(null);
        this.field2TextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resultTextView.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        setRootTag(root);
        // The first bind runs with whatever structure is present, so texts are null until one is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside the 0x5 mask (0x4 & 0x5 = 4), so a full refresh updates every text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only ids 7 and 1 are accepted; any other id returns false, and a wrongly typed value
        // throws at the cast.
        boolean variableSet = true;
        if (7 == variableId) {
            setStructure((CalculatorRowConstructor) variable);
        } else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.ArrayRowData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStructure(@Nullable CalculatorRowConstructor Structure) {
        // The new structure becomes observed local field 0, and the previous one stops being
        // observed.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setData(@Nullable ArrayRowData Data) {
        // Nothing is flagged or rebound here, so the views ignore this value.
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStructure((CalculatorRowConstructor) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStructure(CalculatorRowConstructor Structure, int fieldId) {
        // Only a change reported with fieldId 0 sets the structure bit; others return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are swapped out under the lock so concurrent setters leave their bits for
            // a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CalculatorRowConstructor Structure = mStructure;
        String StructureCalculatorDetailsLabel1 = null;
        String StructureTooltip = null;
        String StructureCalculatorDetailsResultLabel = null;
        CalcOption StructureCalculatorDetails = null;
        String StructureCalculatorDetailsLabel2 = null;
        String StructureLabel = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // With no structure, all strings remain null and the five text views are cleared.
                if (Structure != null) {
                    // read Structure.calculatorDetails
                    StructureCalculatorDetails = Structure.getCalculatorDetails();
                    // read Structure.tooltip
                    StructureTooltip = Structure.getTooltip();
                    // read Structure.label
                    StructureLabel = Structure.getLabel();
                }


                // If the structure has no calculatorDetails, title and tooltip still get values
                // while field1, field2 and result are blanked.
                if (StructureCalculatorDetails != null) {
                    // read Structure.calculatorDetails.label1
                    StructureCalculatorDetailsLabel1 = StructureCalculatorDetails.label1;
                    // read Structure.calculatorDetails.label2
                    StructureCalculatorDetailsLabel2 = StructureCalculatorDetails.label2;
                    // read Structure.calculatorDetails.resultLabel
                    StructureCalculatorDetailsResultLabel = StructureCalculatorDetails.resultLabel;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.field1TextView, StructureCalculatorDetailsLabel1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.field2TextView, StructureCalculatorDetailsLabel2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultTextView, StructureCalculatorDetailsResultLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, StructureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, StructureTooltip);
        }
    }
}
