/*
 * Builds an editable table for a grid form field: a header row of column names, one row of typed
 * input cells per row name, user-added extra rows, and an optional totals row. Cell values live in
 * gData's flat values list in row-major order, so the cell at row r and column c sits at index r ×
 * columnCount + c and has the ref "<column ref>_<r+1>". initialiseRow drives the build through
 * setUpGrid and addExtraRowsFromData. After that, the add button and each extra row's delete icon
 * keep the values list, gData.extraRows, the row names and the table views in step. Formula and
 * date/time calculation links are stored as indices into that same list, so deleting a row has to
 * renumber and relink the rows after it.
 */
package com.fendefen.formation.controls.ui.grid;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.BR;
import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormulaHelper;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.LookupOption;
import com.fendefen.formation.controls.data.misc.GridValue;
import com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor;
import com.fendefen.formation.databinding.ConfigTotalLayoutBinding;
import com.fendefen.formation.databinding.CurrencyCellBinding;
import com.fendefen.formation.databinding.DateTimeCalcLayoutBinding;
import com.fendefen.formation.databinding.DateTimeCellBinding;
import com.fendefen.formation.databinding.GridRowBinding;
import com.fendefen.formation.databinding.ImageCellBinding;
import com.fendefen.formation.databinding.LookupDropdownCellBinding;
import com.fendefen.formation.databinding.TextCellBinding;
import com.fendefen.formation.helpers.DateTimeCalcHelper;
import com.fendefen.formation.helpers.DecimalDigitsInputFilter;
import com.fendefen.formation.helpers.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

//This class inflates the layout of a grid object, and sets up all of the listeners that make it behave the way it should
/** @noinspection ALL*/
public class ConfigurableGridRow extends GridRow
{
    /**
     * Binding of the outer grid layout; every table row, the expand/collapse image and the add-row
     * controls are reached through it.
     */
    private final GridRowBinding mBinding;
    /**
     * Set in initialiseRow from rowConstructor; supplies the column definitions, the row names and
     * originalRowNo, so every helper below depends on initialiseRow having run first.
     */
    private GridRowConstructor gConstructor;

    /**
     * The binding must be a GridRowBinding, otherwise the cast below throws ClassCastException.
     */
    public ConfigurableGridRow(ViewDataBinding binding)
    {
        super(binding);
        mBinding = (GridRowBinding) binding;
    }

    public GridRowBinding getMBinding()
    {
        return mBinding;
    }

    /**
     * super.initialiseRow() runs before rowConstructor is read and cast. setUpGrid must come
     * before addExtraRowsFromData so the header, original rows and any total row already exist,
     * letting saved extra rows be inserted above the total row.
     */
    public void initialiseRow()
    {
        super.initialiseRow();
        gConstructor = (GridRowConstructor) rowConstructor;
        // Tapping the image switches the table and the add-row bar together between VISIBLE and
        // GONE and swaps the icon to match.
        mBinding.expandCollapseImage.setOnClickListener(v -> {
            switch (mBinding.gridTableLayout.getVisibility())
            {
                case View.VISIBLE:
                    mBinding.expandCollapseImage.setImageResource(R.drawable.drw_expand);
                    mBinding.gridTableLayout.setVisibility(View.GONE);
                    mBinding.addRow.setVisibility(View.GONE);
                    break;
                case View.GONE:
                    mBinding.expandCollapseImage.setImageResource(R.drawable.drw_collapse);
                    mBinding.gridTableLayout.setVisibility(View.VISIBLE);
                    mBinding.addRow.setVisibility(View.VISIBLE);
                    break;
            }
        });
        setUpGrid();
        addExtraRowsFromData();
        mBinding.addRowButton.setOnClickListener(addButtonOnClickListener());
    }

    private ArrayList<GridItem> getGridColumns()
    {
        return gConstructor.getGridColumns();
    }

    /**
     * Callers add and remove row names directly on the returned list.
     */
    private ArrayList<String> getGridRows()
    {
        return gConstructor.getGridRows();
    }

    /**
     * Rebuilds the whole table; clearing the views first keeps a rebuild from stacking duplicate
     * rows.
     */
    private void setUpGrid()
    {
        mBinding.gridTableLayout.removeAllViews();
        //Make a copy of original row data
        if (getGridRows() != null)
            rowsArray = new ArrayList<>(gConstructor.originalRowNo);
        int columnNum = getGridColumns().size();
        //Check for sum rows
        for (GridItem column : getGridColumns())
        {
            // Each sum column gets an empty total GridValue in refTotals under its column ref; the
            // sum watchers write to that entry and the total cells display it.
            if (column.sum)
            {
                hasSumRow = true;
                GridValue totalValue = new GridValue(gData, column.ref, "");
                gData.getRefTotals().put(column.ref, totalValue);
            }
        }
        // rowsArray drives the row loop below.
        rowsArray.addAll(getGridRows());
        // One params object with a 1-pixel margin is reused for the header, label and total cells
        // of this table.
        TableRow.LayoutParams p = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        p.setMargins(1, 1, 1, 1);
        //Main grid layout
        TableRow row = new TableRow(context);
        LinearLayout l = new LinearLayout(context);
        l.setBackgroundColor(Color.LTGRAY);
        l.setGravity(Gravity.CENTER);
        l.setLayoutParams(p);
        TextView tv = new TextView(context);
        tv.setText(rowConstructor.getLabel());
        tv.setPadding(15, 10, 15, 10);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        l.addView(tv);
        row.addView(l);
        // Values are padded before any row is built, so setBindings and the formula links find an
        // entry at every index they compute.
        addGridValues();
        for (int i = 0; i < columnNum; i++)
        {
            GridItem column = getGridColumns().get(i);
            LinearLayout l0 = new LinearLayout(context);
            l0.setBackgroundColor(Color.LTGRAY);
            l0.setGravity(Gravity.CENTER);
            l0.setLayoutParams(p);
            TextView tv0 = new TextView(context);
            tv0.setText(column.name);
            tv0.setTextColor(Color.BLACK);
            tv0.setPadding(15, 10, 15, 10);
            tv0.setTypeface(Typeface.DEFAULT_BOLD);
            tv0.setGravity(Gravity.CENTER);
            // Header cells are tagged "r0c1", "r0c2", and so on, by 1-based column position; row 0
            // is the header.
            tv0.setTag("r" + String.valueOf(0) + "c" + String.valueOf(i + 1));
            l0.addView(tv0);
            //Append the column to the row
            row.addView(l0);
        }
        mBinding.gridTableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        //Rows:
        for (int r = 0; r < rowsArray.size(); r++)
        {
            // r is the position in rowsArray, and addRow uses it as the row number, so this row's
            // values start at index r × columnCount.
            String ageBand = rowsArray.get(r);
            //Don't add extra rows here - they will be added in the next loop
            if (!gData.extraRows.contains(ageBand))
                addRow(ageBand, r, false);
        }
        // The total row is built after all data rows, leaving it as the table's last child; addRow
        // and the add button rely on that position.
        if (hasSumRow)
        {
            //Display the total row
            //Main grid layout
            row = new TableRow(context);
            l = new LinearLayout(context);
            l.setBackgroundColor(Color.LTGRAY);
            l.setGravity(Gravity.CENTER);
            l.setLayoutParams(p);
            TextView totalTextView = new TextView(context);
            totalTextView.setText(context.getText(R.string.text_view_total));
            totalTextView.setPadding(15, 10, 15, 10);
            totalTextView.setTypeface(Typeface.DEFAULT_BOLD);
            totalTextView.setGravity(Gravity.CENTER);
            l.addView(totalTextView);
            row.addView(l);
            //Displaying the sum total for each sum column
            for (GridItem column : getGridColumns())
            {
                // Every column gets a total cell so totals line up under their columns; columns
                // without a sum have no refTotals entry, and their total view is INVISIBLE rather
                // than GONE so it still takes up its width.
                ConfigTotalLayoutBinding totalBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.config_total_layout, row, false);
                totalBinding.setGridItem(column);
                totalBinding.setGridValue(gData.getRefTotals().get(column.ref));
                totalBinding.getRoot().setLayoutParams(p);
                totalBinding.totalView.setVisibility(column.sum ? View.VISIBLE : View.INVISIBLE);
                // Append the cell to the row
                row.addView(totalBinding.getRoot());
            }
            mBinding.gridTableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Saved extra rows take row numbers from originalRowNo upward in gData.extraRows order, so
     * with 4 original rows the first extra row's values start at index 4 × columnCount. Names
     * missing from the row list are appended to it so later duplicate-name checks see them.
     */
    private void addExtraRowsFromData()
    {
        int count = gConstructor.originalRowNo;
        for (String additionalRow : gData.extraRows)
        {
            if (!getGridRows().contains(additionalRow))
                getGridRows().add(additionalRow);
            //Display rows
            addRow(additionalRow, count, true);
            count++;
        }
    }

    /**
     * Appends empty GridValues named "<column ref>_<row>" until the list holds rows × columns
     * entries; entries already present are kept. For example, 2 rows and columns a, b, c with an
     * empty list gets a_1, b_1, c_1, a_2, b_2, c_2.
     */
    private void addGridValues()
    {
        int existingValues = getGridRows().size() * getGridColumns().size();
        for (int r = 0; r < getGridRows().size(); r++)
        {
            for (GridItem column : gConstructor.getGridColumns())
            {
                if (gData.getValues().size() < existingValues)
                {
                    GridValue gValue = new GridValue(gData, column.ref + "_" + String.valueOf(r + 1), "");
                    gData.getValues().add(gValue);
                }
                else
                {
                    break;
                }
            }
        }
    }

    /**
     * Adds one empty value per column for a row about to be appended. The child count includes the
     * header, so after subtracting any total row it equals the new row's 1-based number: header +
     * 3 rows + total = 5 children, minus 1 gives refs like "a_4". It runs before addRow so the new
     * row's cells find their values.
     */
    private void addExtraRowValues()
    {
        int number = mBinding.gridTableLayout.getChildCount();
        //Take one away if grid has total row - the total row doesn't count towards the total number of records
        if (hasSumRow)
            number -= 1;
        for (GridItem column : getGridColumns())
        {
            GridValue value = new GridValue(gData, column.ref + "_" + number, "");
            gData.getValues().add(value);
        }
    }

    /**
     * iterator is the cell's absolute index in the values list; past the end, the cell is bound to
     * its column only. executePendingBindings applies the variables immediately rather than on the
     * next frame.
     */
    private void setBindings(ViewDataBinding binding, int iterator, GridItem column)
    {
        //Binding variables: the grid item and its value
        binding.setVariable(BR.gridItem, column);
        if (iterator < gData.getValues().size())
        {
            binding.setVariable(BR.gridValue, gData.getValues().get(iterator));
        }
        binding.executePendingBindings();
    }

    /**
     * colIterator is the absolute index of the formula cell, not a column number. Each ref in the
     * formula resolves to that column's cell in the same row (column index + rowNum ×
     * columnCount). The formula cell's index is added to that cell's formulaDeps, and the
     * ref-to-index pair goes into the formula cell's variables. With 3 columns and a formula on
     * column c of row 1 using refs a and b: a→3, b→4, and 5 joins the deps of cells 3 and 4.
     */
    private void setFormulaInfo(String formulaString, int colIterator, int rowNum)
    {
        //Get all refs from formula string
        FormulaHelper formulaHelper = new FormulaHelper();
        ArrayList<String> refs = formulaHelper.getRefsFromFormula(formulaString);
        //Get grid value from grid value list
        GridValue gridValue = gData.getValues().get(colIterator);
        gridValue.setFormula(formulaString);
        int colShift = rowNum * getGridColumns().size();
        for (String ref : refs)
        {
            //Get index of effected field
            int ind = getIndexByRef(ref) + colShift;
            GridValue gValue = gData.getValues().get(ind);
            // Checking first keeps each deps list free of duplicates when a row is linked again.
            if (!gValue.getFormulaDeps().contains(colIterator))
            {
                //Add the dependent field's index to the other field that is affected
                gValue.getFormulaDeps().add(Integer.valueOf(colIterator));
            }
            gridValue.getVariables().put(ref, ind);
        }
    }

    /**
     * Links a date/time calculation cell like setFormulaInfo does, but also stores the output
     * format. Each source cell records the dependent index in its time list or its date list,
     * chosen by isTime(column.output). The calculation then runs once straight away so the cell
     * reflects values already present.
     */
    private void setDateTimeCalcInfo(GridItem column, int colIterator, int rowNum)
    {
        //Get all refs from formula string
        FormulaHelper formulaHelper = new FormulaHelper();
        ArrayList<String> refs = formulaHelper.getRefsFromFormula(column.formula);
        int colShift = rowNum * getGridColumns().size();
        //Get grid value from grid value list
        GridValue gridValue = gData.getValues().get(colIterator);
        gridValue.setFormula(column.formula);
        gridValue.setFormat(column.output);
        for (String ref : refs)
        {
            //Get index of effected field
            int ind = getIndexByRef(ref);
            ind += colShift;
            GridValue gValue = gData.getValues().get(ind);
            if (isTime(column.output))
            {
                if (!gValue.getTimeCalcDeps().contains(colIterator))
                {
                    //Add the dependent field's index to the other field that is affected
                    gValue.getTimeCalcDeps().add(Integer.valueOf(colIterator));
                }
            }
            else
            {
                if (!gValue.getDateCalcDeps().contains(colIterator))
                {
                    //Add the dependent field's index to the other field that is affected
                    gValue.getDateCalcDeps().add(Integer.valueOf(colIterator));
                }
            }
            gridValue.getVariables().put(ref, ind);
        }
        //Calculate values with new formula
        if (isTime(column.output))
            gData.runTimeCalc(colIterator);
        else
            gData.runDateCalc(colIterator);
    }

    /**
     * Returns the position of the first column whose ref matches, or -1.
     */
    private int getIndexByRef(String ref)
    {
        for (GridItem column : gConstructor.getGridColumns())
        {
            if (column.ref.equals(ref))
            {
                return gConstructor.getGridColumns().indexOf(column);
            }
        }
        // `-1` means no column has this ref
        return -1;
    }

    /**
     * Sums the column from the values list rather than from the edited text, which is why the
     * delete handler can call it with null. The walk starts at the column's index and steps by the
     * column count, reaching the same column in every row; blank values are skipped.
     */
    private TextWatcher sumTextWatcher(final String ref, final String currencySymbol)
    {
        return new TextWatcher()
        {

            public void afterTextChanged(Editable s)
            {
                BigDecimal total = new BigDecimal("0.0");
                for (int i = getIndexByRef(ref); i < gData.getValues().size(); i += getGridColumns().size())
                {
                    if (!gData.getValues().get(i).getValue().equals(""))
                    {
                        String value = gData.getValues().get(i).getValue();
                        // A leading '.' gets a 0 prefix so ".5" parses as 0.5; with symbol "$" and
                        // cells 2 and .5 the total becomes "$2.5".
                        if (value.charAt(0) == '.')
                            value = 0 + value;
                        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(value));
                        total = total.add(bigDecimal);
                    }
                }
                gData.getRefTotals().get(ref).setValue(currencySymbol + total);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        };
    }

    /**
     * Walks the column the same way as sumTextWatcher, but adds each non-blank cell's
     * getDiffInMillis. The millisecond total is formatted as a time or date string depending on
     * isTime(output). The work happens in onTextChanged and ignores its arguments, so the delete
     * handler calls it with nulls and zeros.
     */
    private TextWatcher dateTimeCalcSumWatcher(final String output, final String ref)
    {
        return new TextWatcher()
        {

            public void afterTextChanged(Editable s)
            {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                long total = 0;
                for (int i = getIndexByRef(ref); i < gData.getValues().size(); i += getGridColumns().size())
                {
                    if (!gData.getValues().get(i).getValue().equals(""))
                        total += gData.getValues().get(i).getDiffInMillis();
                }
                //Set value in grid total
                DateTimeCalcHelper calcHelper = new DateTimeCalcHelper();
                String time = "";
                if (isTime(output))
                {
                    time = calcHelper.convertToTimeString(total);
                }
                else
                {
                    time = calcHelper.convertToDateString(total);
                }
                gData.getRefTotals().get(ref).setValue(time);                        }
        };
    }

    /**
     * ageBand is the row name shown in the first cell, and extraRowCount is the 0-based row number
     * that fixes the row's first values index (row × columnCount). add marks a user-added row: it
     * is recorded once in gData.extraRows, gets a delete icon, and is placed above the total row.
     */
    private void addRow(final String ageBand, Integer extraRowCount, boolean add)
    {
        if (add && !gData.extraRows.contains(ageBand))
            gData.extraRows.add(ageBand);
        TableRow row = new TableRow(context);
        TableRow.LayoutParams p = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        p.setMargins(1, 1, 1, 1);
        LinearLayout l = new LinearLayout(context);
        l.setBackgroundColor(Color.LTGRAY);
        l.setGravity(Gravity.CENTER);
        l.setLayoutParams(p);
        if (add)
        {
            ImageView img = new ImageView(context);
            img.setBackground(ContextCompat.getDrawable(context, R.drawable.drw_delete));
            img.setClickable(true);
            img.setOnClickListener(deleteRowOnClickListener());
            // The tag carries the row name the delete handler uses to find the row in extraRows
            // and the row list.
            img.setTag(ageBand);
            l.addView(img);
        }
        TextView tv = new TextView(context);
        tv.setText(ageBand);
        tv.setPadding(15, 10, 15, 10);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        l.addView(tv);
        row.addView(l);
        // iterator advances by one per column, so each cell binds to the value at its own
        // row-major index.
        int iterator = extraRowCount * getGridColumns().size();
        for (final GridItem c : getGridColumns())
        {
            switch (c.type)
            {
                case "numeric":
                case "currency":
                    CurrencyCellBinding currencyCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.currency_cell, row, false);
                    // For numeric and currency cells c.rule goes to the decimal filter; for input
                    // cells it is a maximum length, applied only when positive.
                    currencyCellBinding.rowEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(c.rule)});
                    if (c.type.equals("currency"))
                    {
                        currencyCellBinding.currencyTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        currencyCellBinding.currencyTextView.setVisibility(View.GONE);
                    }
                    // Formula links are set before binding, so the value already carries its
                    // formula and variables when it is shown.
                    if (c.hasFormula)
                        setFormulaInfo(c.formula, iterator, extraRowCount);
                    if (c.sum)
                        currencyCellBinding.rowEditText.addTextChangedListener(sumTextWatcher(c.ref, c.currency));
                    setBindings(currencyCellBinding, iterator, c);
                    currencyCellBinding.getRoot().setLayoutParams(p);
                    row.addView(currencyCellBinding.getRoot());
                    break;
                case "input":
                    TextCellBinding textCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.text_cell, row, false);
                    if (c.rule > 0)
                        textCellBinding.rowEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(c.rule) });
                    setBindings(textCellBinding, iterator, c);
                    textCellBinding.getRoot().setLayoutParams(p);
                    row.addView(textCellBinding.getRoot());
                    break;
                case "date":
                    DateTimeCellBinding dateCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.date_time_cell, row, false);
                    // When the cell has text, a dialog offers to clear it or pick a new date; when
                    // it is empty, the picker opens directly on today. Text is read as
                    // day/month/year split on '/', and Calendar months start at 0, hence the +1.
                    dateCellBinding.rowEditText.setOnClickListener((View v) ->
                    {
                        final TextView textView = (TextView) v;
                        String date = textView.getText().toString();
                        if (!date.isEmpty())
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext())
                                    .setTitle("Action")
                                    .setMessage("Enter Date or Clear?")
                                    .setPositiveButton("Clear", (dialog, whichButton) ->
                                    {
                                        textView.setText("");
                                        dialog.dismiss();
                                    })
                                    .setNegativeButton("Enter Date", (dialog, which) ->
                                    {
                                        String year, month, day;
                                        if (date.isEmpty())
                                        {
                                            Calendar cal = Calendar.getInstance();
                                            year = String.valueOf(cal.get(Calendar.YEAR));
                                            month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                                            day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                                        }
                                        else
                                        {
                                            String[] splitDate = date.split("/");
                                            day = splitDate[0];
                                            month = splitDate[1];
                                            year = splitDate[2];

                                        }
                                        showDatePickerDialog(textView, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                        else
                        {
                            String year, month, day;
                            if (date.isEmpty())
                            {
                                Calendar cal = Calendar.getInstance();
                                year = String.valueOf(cal.get(Calendar.YEAR));
                                month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                                day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                            }
                            else
                            {
                                String[] splitDate = date.split("/");
                                day = splitDate[0];
                                month = splitDate[1];
                                year = splitDate[2];
                            }
                            showDatePickerDialog(textView, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                        }
                    });
                    setBindings(dateCellBinding, iterator, c);
                    dateCellBinding.getRoot().setLayoutParams(p);
                    row.addView(dateCellBinding.getRoot());
                    break;
                case "datetimecalc":
                    DateTimeCalcLayoutBinding dateTimeCalcLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.date_time_calc_layout, row, false);
                    // Attached before setDateTimeCalcInfo runs the first calculation and before
                    // binding, so both can feed the column total.
                    if (c.sum)
                        dateTimeCalcLayoutBinding.rowEditText.addTextChangedListener(dateTimeCalcSumWatcher(c.output, c.ref));
                    setDateTimeCalcInfo(c, iterator, extraRowCount);
                    setBindings(dateTimeCalcLayoutBinding, iterator, c);
                    dateTimeCalcLayoutBinding.getRoot().setLayoutParams(p);
                    row.addView(dateTimeCalcLayoutBinding.getRoot());
                    break;
                case "time":
                    DateTimeCellBinding timeCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.date_time_cell, row, false);
                    timeCellBinding.rowEditText.setOnClickListener((View v) ->
                    {
                        final TextView textView = (TextView) v;
                        String time = textView.getText().toString();
                        // Splitting an empty string on ':' yields one empty element, which is the
                        // empty-cell test below; otherwise the text is read as hour:minute.
                        String[] splitTime = time.split(":");

                        Calendar cal = Calendar.getInstance();
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);

                        if (splitTime.length == 1 && splitTime[0].equals(""))
                        {
                            showTimePickerDialog(textView, hour, minute);
                        }
                        else
                        {
                            showTimePickerDialog(textView, Integer.parseInt(splitTime[0]), Integer.parseInt(splitTime[1]));
                        }
                    });
                    setBindings(timeCellBinding, iterator, c);
                    timeCellBinding.getRoot().setLayoutParams(p);
                    row.addView(timeCellBinding.getRoot());
                    break;
                case "selectGroup":
                case "lookup":
                    LookupDropdownCellBinding lookupDropdownCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lookup_dropdown_cell, row, false);
                    // Both types list selectGroupChildren as options; only lookup cells also show
                    // the info panel.
                    lookupDropdownCellBinding.rowTextViewSpinner.setOptions(c.selectGroupChildren);
                    if (c.type.equals("lookup"))
                    {
                        lookupDropdownCellBinding.infoLayout.setVisibility(View.VISIBLE);
                        //Show the selected option's information when the selection changes
                        lookupDropdownCellBinding.rowTextViewSpinner.addTextChangedListener(new TextWatcher()
                        {

                            public void afterTextChanged(Editable s)
                            {

                            }

                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after)
                            {

                            }


                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count)
                            {
                                // The selected position indexes c.lookupOptions, so that list is
                                // read in the same order as the options; -1 means nothing is
                                // selected and leaves the info text as it is.
                                int selectedPos = lookupDropdownCellBinding.rowTextViewSpinner.getSelectedPosition();
                                if (selectedPos > -1)
                                {
                                    LookupOption option = c.lookupOptions.get(selectedPos);
                                    lookupDropdownCellBinding.info1TextView.setText(option.info1);
                                    lookupDropdownCellBinding.info2TextView.setText(option.info2);
                                    lookupDropdownCellBinding.info3TextView.setText(option.info3);
                                }
                            }
                        });
                    }
                    setBindings(lookupDropdownCellBinding, iterator, c);
                    lookupDropdownCellBinding.getRoot().setLayoutParams(p);
                    row.addView(lookupDropdownCellBinding.getRoot());
                    break;
                case "image":
                case "docusign":
                    ImageCellBinding imageCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_cell, row, false);
                    imageCellBinding.myImageView.setBackgroundResource(R.drawable.rounded_edges);
                    imageCellBinding.myImageView.setImageResource(R.drawable.tap_to_add);
                    // Both image types share one listener; the flag tells it which type the cell
                    // is.
                    imageCellBinding.myImageView.setOnClickListener(imageOnClickListener(c.type.equals("docusign")));
                    setBindings(imageCellBinding, iterator, c);
                    imageCellBinding.getRoot().setLayoutParams(p);
                    row.addView(imageCellBinding.getRoot());
                    break;
            }
            iterator++;
        }
        //Extra rows go above the total row, if the grid has one
        if (hasSumRow && add)
            mBinding.gridTableLayout.addView(row, mBinding.gridTableLayout.getChildCount() - 1);
        else
            mBinding.gridTableLayout.addView(row);
    }

    /**
     * Duplicate names are rejected with a toast. A blank name gets the next free number: with 3
     * rows it tries "4", then "5" and so on while the name is taken. Values are appended before
     * the name and view so the new row's cells find them. The row number passed is the child count
     * minus the header and any total row: header + 3 rows + total = 5, minus 2 gives 0-based row
     * 3.
     */
    private View.OnClickListener addButtonOnClickListener()
    {
        return v -> {
            String name = mBinding.rowTitleEditText.getText().toString();
            //Check if row name is already used
            if (getGridRows().contains(name))
            {
                MyApplication.updateUser("Row name already used", Toast.LENGTH_SHORT);
            }
            else
            {
                if (name.isEmpty())
                {
                    name = String.valueOf(getGridRows().size() + 1);
                    while (getGridRows().contains(name))
                    {
                        name = String.valueOf(Integer.parseInt(name) + 1);
                    }
                }
                addExtraRowValues();
                getGridRows().add(name);
                addRow(name, mBinding.gridTableLayout.getChildCount() - (hasSumRow ? 2 : 1), true);
            }
        };
    }

    /**
     * Deletes the row only after the user confirms in the dialog.
     */
    private View.OnClickListener deleteRowOnClickListener()
    {
        return v -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
            adb.setMessage("Are you sure you want to delete this row?");
            adb.setCancelable(true);
            adb.setPositiveButton("Yes", (dialog, id) ->
            {
                // indexOf has to run before the name is removed from extraRows, because it gives
                // the row's position among the extra rows.
                deleteGridValues(gData.extraRows.indexOf(v.getTag()));
                gData.extraRows.remove(v.getTag());
                getGridRows().remove(v.getTag());
                // The icon sits in the label LinearLayout inside the TableRow, so two getParent
                // calls reach the row view.
                View tableRowLayout = (View) v.getParent().getParent();
                mBinding.gridTableLayout.removeView(tableRowLayout);
                //Recalculate the totals without the deleted row's values
                if (hasSumRow)
                {
                    for (GridItem c : getGridColumns())
                    {
                        if (!c.sum)
                            continue;
                        if (c.type.equals("numeric") || c.type.equals("currency"))
                            sumTextWatcher(c.ref, c.currency).afterTextChanged(null);
                        else if (c.type.equals("datetimecalc"))
                            dateTimeCalcSumWatcher(c.output, c.ref).onTextChanged(null, 0, 0, 0);
                    }
                }
            });
            adb.setNegativeButton("No", (dialog, id) -> dialog.cancel());
            adb.create().show();
        };

    }

    /**
     * tabValuesToDelete is the position among extra rows. Extra rows follow the original ones, so
     * their first value sits at originalRowNo × columnCount + position × columnCount. Removing
     * that index columnCount times deletes the whole row, because each removal shifts the rest
     * down. With 2 original rows, 3 columns and position 1, index 9 is removed three times.
     */
    private void deleteGridValues(int tabValuesToDelete)
    {
        int orignalValueLength = gConstructor.originalRowNo * getGridColumns().size();
        for (int t = 0; t < getGridColumns().size(); t++)
        {
            gData.getValues().remove((getGridColumns().size() * tabValuesToDelete) + orignalValueLength);
        }
        // Later rows have moved up one row, so their refs are renumbered for it and their formula
        // and calc links are rebuilt at their new indices.
        int colCount = getGridColumns().size();
        int firstMoved = (colCount * tabValuesToDelete) + orignalValueLength;
        for (int i = firstMoved; i < gData.getValues().size(); i++)
        {
            GridValue moved = gData.getValues().get(i);
            // The column comes from i % colCount and the 1-based row from i / colCount + 1, so
            // with 3 columns index 9 becomes "<first column ref>_4".
            moved.setGridRowRef(getGridColumns().get(i % colCount).ref + "_" + (i / colCount + 1));
            moved.getFormulaDeps().clear();
            moved.getTimeCalcDeps().clear();
            moved.getDateCalcDeps().clear();
            moved.getVariables().clear();
        }
        // Links are rebuilt in a second pass after all of them are cleared, because linking one
        // cell adds deps to other cells in its row; clearing in the same pass could wipe deps a
        // neighbour had just added. Only cells from firstMoved onward are relinked, and their refs
        // stay within their own row, so earlier rows keep their links.
        for (int i = firstMoved; i < gData.getValues().size(); i++)
        {
            GridItem c = getGridColumns().get(i % colCount);
            if (c.type.equals("datetimecalc"))
                setDateTimeCalcInfo(c, i, i / colCount);
            else if (c.hasFormula && (c.type.equals("numeric") || c.type.equals("currency")))
                setFormulaInfo(c.formula, i, i / colCount);
        }
    }
}
