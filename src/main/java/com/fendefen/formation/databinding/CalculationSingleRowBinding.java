/*
 * Declares the binding contract for the calculation_single_row layout. It holds handles to four
 * views (an answer label, two edit fields and a row header) and four bindable variables: a row
 * data object, a header string and two indexes into the data's values list. Subclasses implement
 * the setters and decide how the variables reach the views. Every static inflate and bind factory
 * resolves to the same layout resource and casts the library's result to this type.
 */
package com.fendefen.formation.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CalculationSingleRowBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView answerTextView;

    @NonNull
    public final android.widget.EditText field1EditText;

    @NonNull
    public final android.widget.EditText field2EditText;

    @NonNull
    public final android.widget.TextView rowHeaderTextView;

    /**
     * Holds the row model; the two index variables pick which entries of its values list the edit
     * fields show.
     */
    @Bindable
    protected com.fendefen.formation.controls.data.ArrayRowData mData;

    @Bindable
    protected java.lang.String mRowHeader;

    /**
     * Position in the data's values list; the shown subclasses show that entry in field1EditText
     * and write edits back to it.
     */
    @Bindable
    protected int mFirstIndex;

    @Bindable
    protected int mSecondIndex;

    /**
     * localFieldCount is the number of observable slots a subclass may register; the shown
     * subclasses pass 2, one for each selected value.
     */
    protected CalculationSingleRowBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , android.widget.TextView answerTextView, android.widget.EditText field1EditText, android.widget.EditText field2EditText, android.widget.TextView rowHeaderTextView) {
        super(bindingComponent, root, localFieldCount);
        this.answerTextView = answerTextView;
        this.field1EditText = field1EditText;
        this.field2EditText = field2EditText;
        this.rowHeaderTextView = rowHeaderTextView;
    }
    /**
     * Implementations store the value, mark it dirty and request a rebind, so views change on the
     * next binding pass rather than inside this call.
     */
    public abstract void setData(@Nullable com.fendefen.formation.controls.data.ArrayRowData data);
    /**
     * Returns the last stored value, whether or not a rebind has run since it was set.
     */
    @Nullable
    public com.fendefen.formation.controls.data.ArrayRowData getData() {
        return mData;
    }
    public abstract void setRowHeader(@Nullable java.lang.String RowHeader);
    @Nullable
    public java.lang.String getRowHeader() {
        return mRowHeader;
    }
    public abstract void setFirstIndex(int FirstIndex);
    public int getFirstIndex() {
        return mFirstIndex;
    }
    public abstract void setSecondIndex(int SecondIndex);
    public int getSecondIndex() {
        return mSecondIndex;
    }

    /**
     * Uses the default binding component; with a null root LayoutInflater ignores attachToRoot and
     * nothing is attached.
     */
    @NonNull
    public static CalculationSingleRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CalculationSingleRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CalculationSingleRowBinding) ViewDataBinding.inflateInternal(inflater, com.fendefen.formation.R.layout.calculation_single_row, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and never attaches, so the caller must add the returned root to a
     * container itself.
     */
    @NonNull
    public static CalculationSingleRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CalculationSingleRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (CalculationSingleRowBinding) ViewDataBinding.inflateInternal(inflater, com.fendefen.formation.R.layout.calculation_single_row, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from calculation_single_row instead of inflating a new one.
     */
    @NonNull
    public static CalculationSingleRowBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CalculationSingleRowBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (CalculationSingleRowBinding)bind(bindingComponent, view, com.fendefen.formation.R.layout.calculation_single_row);
    }
}
