/*
 * Shows one calculation line: a header, two number fields bound to a pair of slots in
 * ArrayRowData, and an answer view. addRow inflates and attaches the line, then hooks one text
 * watcher to both fields. Every edit in either field first resets the answer and then recomputes
 * it with the operation chosen by the caller.
 */
package com.fendefen.formation.controls.ui.calculation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.databinding.DataBindingUtil;

import com.fendefen.formation.R;
import com.fendefen.formation.controls.data.ArrayRowData;
import com.fendefen.formation.databinding.CalculationSingleRowBinding;

public class SingleCalculationRow extends TableRow {

    public enum CalcOperation {EMPTY, ADD, SUBTRACT, MULTIPLY, DIVIDE};

    private CalculationSingleRowBinding mBinding;

    /**
     * Set in addRow before the watcher is attached, so calculateResult always has an operation
     * when a field changes.
     */
    private CalcOperation currentOperation;

    public SingleCalculationRow(Context context) {
        super(context);
    }

    public void addRow(Context context, String rowHeader, ArrayRowData data, CalcOperation operation, int rowInt, ViewGroup tableLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so it can be added below with its own layout params; the
        // inflated root, not this TableRow, is what joins the table.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.calculation_single_row, tableLayout, false);
        mBinding.setRowHeader(rowHeader);
        mBinding.setData(data);
        // Row number n owns value slots 2n and 2n+1, e.g. rowInt 2 binds indices 4 and 5, matching
        // the pairs CalculationRow allocates.
        mBinding.setFirstIndex(rowInt * 2);
        mBinding.setSecondIndex(rowInt * 2 + 1);
        mBinding.rowHeaderTextView.setTag("calcRow" + rowInt);
        currentOperation = operation;

        setUpTextWatcher();

        // Width 0 with weight 1 lets the line take up the table's width.
        tableLayout.addView(mBinding.getRoot(), new TableLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void setUpTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {mBinding.answerTextView.setText(R.string.zero_point_zero_zero);}
            @Override
            public void afterTextChanged(Editable s) {
                calculateResult();
            }
        };
        mBinding.field1EditText.addTextChangedListener(textWatcher);
        mBinding.field2EditText.addTextChangedListener(textWatcher);
    }

    private void calculateResult() {
        String field1Value = mBinding.field1EditText.getText().toString();
        // A lone "-", ".", "-." or empty field counts as 0, so parseDouble does not throw while a number
        // is still being typed.
        if (field1Value.equals("-") || field1Value.equals(".") || field1Value.equals("-.") || field1Value.equals("")) field1Value = "0";
        String field2Value = mBinding.field2EditText.getText().toString();
        if (field2Value.equals("-") || field2Value.equals(".") || field2Value.equals("-.") || field2Value.equals("")) field2Value = "0";

        double field1Number;
        double field2Number;
        field1Number = Double.parseDouble(field1Value);
        field2Number = Double.parseDouble(field2Value);

        double mResult = 0;

        // EMPTY matches no case and leaves the result at 0. Double arithmetic does not throw here:
        // 5 divided by an empty field gives Infinity, and 0 divided by 0 gives NaN.
        switch (currentOperation) {
            case ADD:
                mResult = field1Number + field2Number;
                break;
            case SUBTRACT:
                mResult = field1Number - field2Number;
                break;
            case MULTIPLY:
                mResult = field1Number * field2Number;
                break;
            case DIVIDE:
                mResult = field1Number / field2Number;
                break;
        }

        // String.valueOf gives Java's double text, e.g. 3 + 4.5 shows "7.5" and 2 * 3 shows "6.0".
        mBinding.answerTextView.setText(String.valueOf(mResult));
    }
}
