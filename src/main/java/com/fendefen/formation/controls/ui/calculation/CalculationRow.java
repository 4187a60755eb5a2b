/*
 * Builds a calculator table row: from the row constructor's calculator details it takes an
 * operation symbol and a list of row headers, and for each header adds one two-field
 * SingleCalculationRow to calcTableLayout. The backing ArrayRowData holds two CalcValue entries
 * per header, at indices 2i and 2i+1, which the single rows bind to. initialiseRow can run again
 * on the same row because it first clears the rows it added before.
 */
package com.fendefen.formation.controls.ui.calculation;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.data.ArrayRowData;
import com.fendefen.formation.controls.data.misc.CalcValue;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.CalculatorRowConstructor;
import com.fendefen.formation.databinding.CalculationFullRowBinding;

public class CalculationRow extends CustomTableRow {

    /**
     * Same object as the binding handed to the base class, kept with its concrete type so
     * calcTableLayout can be reached.
     */
    private CalculationFullRowBinding mBinding;

    public CalculationRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (CalculationFullRowBinding) binding;
    }

    @Override
    public CalculationFullRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        if (((CalculatorRowConstructor) rowConstructor).getCalculatorDetails() != null) {
            String operation = ((CalculatorRowConstructor) rowConstructor).getCalculatorDetails().operation;
            int size = ((CalculatorRowConstructor) rowConstructor).getCalculatorDetails().rows.size();

            // Keep the first child and drop any previously added calculation rows
            if (mBinding.calcTableLayout.getChildCount() > 1)
                mBinding.calcTableLayout.removeViews(1,mBinding.calcTableLayout.getChildCount()-1);

            for (int i = 0; i < size; i++) {
                // Grows the values list only when index 2i+1 is missing; for header 0 an empty
                // list gets two new values at 0 and 1, while values already stored are kept when
                // the row is initialised again.
                if (((ArrayRowData) rowData).getValues().size() <= i * 2 + 1) {
                    CalcValue calcValue1 = new CalcValue();
                    calcValue1.setParent((ArrayRowData) rowData);

                    CalcValue calcValue2 = new CalcValue();
                    calcValue2.setParent((ArrayRowData) rowData);

                    ((ArrayRowData) rowData).getValues().add(calcValue1);
                    ((ArrayRowData) rowData).getValues().add(calcValue2);
                }
                SingleCalculationRow row = new SingleCalculationRow(context);
                row.addRow(context, ((CalculatorRowConstructor) rowConstructor).getCalculatorDetails().rows.get(i), (ArrayRowData) rowData, getCalcOperation(operation), i, mBinding.calcTableLayout);
            }
        }
    }


    /**
     * Maps the symbol to an operation; "*" and "x" both multiply, and any symbol not listed, such
     * as "/", falls through to DIVIDE.
     */
    private SingleCalculationRow.CalcOperation getCalcOperation(String operation) {
        switch (operation) {
            case "*":
            case "x":
                return SingleCalculationRow.CalcOperation.MULTIPLY;
            case "+":
                return SingleCalculationRow.CalcOperation.ADD;
            case "-":
                return SingleCalculationRow.CalcOperation.SUBTRACT;
            default:
                return SingleCalculationRow.CalcOperation.DIVIDE;
        }

    }

}
