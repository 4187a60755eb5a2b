/*
 * Builds a form control that shows a grid on its side: each grid column becomes a table row with a
 * bold label and one editable cell, and a spinner in the header row picks which grid row, or tab,
 * those cells show. Every tab's values sit in one flat list in gData in tab-major order, so column
 * c of tab t is at index t * columns + c. currentIndexes and currentBindings hold that mapping for
 * the selected tab and are rebound whenever the spinner changes. Tabs can be added by name,
 * deleted, or set through a counter field, and each change keeps the flat list, formula dependency
 * indexes and sum totals in step. The other methods rely on the spinner, values and bindings that
 * initialiseRow creates.
 */
package com.fendefen.formation.controls.ui.grid;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.BR;
import com.fendefen.formation.R;
import com.fendefen.formation.classes.FormulaHelper;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.GridRowInfo;
import com.fendefen.formation.classes.GridUpdateInfo;
import com.fendefen.formation.classes.LookupOption;
import com.fendefen.formation.classes.customViews.TextViewSpinner;
import com.fendefen.formation.controls.data.misc.GridValue;
import com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor;
import com.fendefen.formation.databinding.DateTimeCalcLayoutBinding;
import com.fendefen.formation.databinding.DateTimeCellBinding;
import com.fendefen.formation.databinding.ImageCellBinding;
import com.fendefen.formation.databinding.LookupDropdownCellBinding;
import com.fendefen.formation.databinding.TextCellBinding;
import com.fendefen.formation.databinding.TotalColumnLayoutBinding;
import com.fendefen.formation.databinding.VerticalGridRowBinding;
import com.fendefen.formation.helpers.DateTimeCalcHelper;
import com.fendefen.formation.helpers.DecimalDigitsInputFilter;
import com.fendefen.formation.helpers.MyApplication;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes rowData so lookup and select group changes elsewhere in the form can swap cell options
 * or hide column rows.
 */
public class VerticalGridRow extends GridRow implements Observer {

    /**
     * Typed copy of the binding given to the constructor, so the generated view fields can be
     * reached without casting.
     */
    private final VerticalGridRowBinding mBinding;
    private VerticalGridRowConstructor gConstructor;
    /**
     * One binding per built cell, appended in column order by setBindings, and rebound to the
     * selected tab's values on every tab change.
     */
    private ArrayList<ViewDataBinding> currentBindings;
    /**
     * For each column position j, the flat index in gData.getValues() of that column's value in
     * the selected tab.
     */
    private ArrayList<Integer> currentIndexes;
    /**
     * Layout for the value cells: zero width with weight 1, so label and cell share the row width
     * equally.
     */
    private TableRow.LayoutParams newParams;
    /**
     * Backed directly by rowsArray, so adding or removing names in rowsArray shows in the spinner
     * after notifyDataSetChanged.
     */
    private ArrayAdapter<String> tabSpinnerAdapter;
    private Spinner tabSpinner;
    private int currentTabPosition = 0;
    /**
     * Tab names dropped by the tab counter, reused last in, first out when the counter goes up
     * again.
     */
    private final ArrayList<String> unusedTabs = new ArrayList<>();

    /**
     * The binding must be a VerticalGridRowBinding; any other type fails the cast.
     */
    public VerticalGridRow(ViewDataBinding mBinding) {
        super(mBinding);
        this.mBinding = (VerticalGridRowBinding) mBinding;
    }

    @Override
    public VerticalGridRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        // The superclass runs first because rowConstructor, read on the next line, is used from
        // then on.
        super.initialiseRow();
        gConstructor = (VerticalGridRowConstructor) rowConstructor;
        rowData.addObserver(this);

        // Toggles between collapsed and expanded; the total row is only shown again when a sum
        // column exists.
        mBinding.expandCollapseImage.setOnClickListener(view -> {
            switch (mBinding.gridTableLayout.getVisibility()) {
                case View.VISIBLE:
                    mBinding.expandCollapseImage.setImageResource(R.drawable.drw_expand);
                    mBinding.gridTableLayout.setVisibility(View.GONE);
                    mBinding.totalRow.setVisibility(View.GONE);
                    mBinding.newRowLayout.setVisibility(View.GONE);
                    break;
                case View.GONE:
                    mBinding.expandCollapseImage.setImageResource(R.drawable.drw_collapse);
                    mBinding.gridTableLayout.setVisibility(View.VISIBLE);
                    mBinding.newRowLayout.setVisibility(View.VISIBLE);
                    if (hasSumRow)
                        mBinding.totalRow.setVisibility(View.VISIBLE);
                    break;
            }
        });

        // Clears earlier children so running initialiseRow again does not stack a second copy of
        // the grid.
        mBinding.gridTableLayout.removeAllViews();

        mBinding.deleteTab.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
            builder.setMessage("Are you sure you want to delete the current tab?");
            builder.setCancelable(true);

            // rowsArray is shrunk before deleteGridValues because copyFormulaInfo, which runs
            // inside it, loops only up to rowsArray.size(); extraRows is removed by name while the
            // other lists are removed by index.
            builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                gData.extraRows.remove(rowsArray.get(currentTabPosition));
                rowsArray.remove(currentTabPosition);
                deleteGridValues(currentTabPosition);
                getGridRows().remove(currentTabPosition);

                // With no tabs left the cell contents are hidden rather than removed, so the
                // layout keeps its space.
                if (rowsArray.size() == 0) {
                    showHideRows(View.INVISIBLE);
                    mBinding.deleteTab.setVisibility(View.GONE);
                } else {
                    // Deleting the last tab moves the selection to the new last tab; with 3 tabs
                    // left after deleting position 3, it becomes 2.
                    if (currentTabPosition >= rowsArray.size())
                        currentTabPosition = rowsArray.size() - 1;

                    // Setting the adapter again refreshes the spinner after the removal, and the
                    // selection call fires onItemSelected so the cells are rebound to the new tab.
                    tabSpinner.setAdapter(tabSpinnerAdapter);
                    tabSpinner.setSelection(currentTabPosition, true);
                }
            });

            builder.setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel());

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        mBinding.addRowButton.setOnClickListener(view -> {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale));
            addButtonOnClickListener();
        });


        // A nonzero control ID means the tab count is driven by a counter field instead of typed
        // tab names.
        if (gConstructor.getControlIdForTabCount() != 0)
            setUpTabCounter();

        // setUpGrid must run before addExtraRowsFromData, since the latter reads the spinner and
        // adapter that setUpGrid creates.
        setUpGrid();
        addExtraRowsFromData();

        // When there are neither constructor rows nor saved extra tabs, the cells are hidden and
        // no delete button is shown.
        if ((rowsArray.size() + gData.extraRows.size()) == 0) {
            showHideRows(View.INVISIBLE);
            mBinding.deleteTab.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Other notification objects are ignored.
        if (o instanceof GridUpdateInfo) {
            GridUpdateInfo gridUpdateInfo = (GridUpdateInfo) o;
            // Lookup change triggers change of select group child options, so
            // first we find the row with the given col ID
            TableRow row = mBinding.gridTableLayout.findViewWithTag(gridUpdateInfo.getColID());

            // If we find a valid row and the UpdateInfo has a populated options list,
            // we update the options list for the select group row with the new options
            if (row != null)
                if (gridUpdateInfo.getUpdateList() != null) {
                    // The select group and lookup cells use a TextViewSpinner; the row was tagged
                    // with its column ID when it was built.
                    TextViewSpinner textViewSpinner = row.findViewById(R.id.rowTextViewSpinner);
                    // If we receive a lookup update with an empty update list,
                    // we restore the column's own select group children
                    if (gridUpdateInfo.getUpdateList().size() == 0)
                        textViewSpinner.setOptions(getGridItemByID(gridUpdateInfo.getColID()).selectGroupChildren);
                    else
                        textViewSpinner.setOptions(gridUpdateInfo.getUpdateList());
                }
                // If the UpdateInfo doesn't have a lookup update,
                // it must be a select group change, so we simply set
                // the new row visibility
                else
                    row.setVisibility(gridUpdateInfo.getVisibility());
        }
    }

    /**
     * Linear search by colID; returns null when no column matches.
     */
    private GridItem getGridItemByID(Double id) {
        for (GridItem col : getGridColumns())
            if (col.colID.equals(id))
                return col;
        return null;
    }

    private ArrayList<GridItem> getGridColumns() {
        return gConstructor.getGridColumns();
    }

    private ArrayList<String> getGridRows() {
        return gConstructor.getGridRows();
    }

    /**
     * The value for column j of the first tab comes first, and each later tab follows one
     * column-count further on.
     */
    private void setUpGrid() {
        if (mBinding.gridTableLayout != null) {
            if (getGridRows() != null) {
                int gridRowsNo = getGridRows().size();
                rowsArray = new ArrayList<>(gridRowsNo);
            }

            int gridColsNo = 0;
            if (getGridColumns() != null) {
                gridColsNo = getGridColumns().size();
            }

            // Each column is registered in idRefHashMap under its ID as text, starting visible;
            // every sum column also gets a blank total value keyed by its ref.
            for (GridItem col : getGridColumns()) {
                GridRowInfo gridRowInfo = new GridRowInfo();
                gridRowInfo.setVisibility(View.VISIBLE);
                gridRowInfo.setRef(col.ref);
                gData.idRefHashMap.put(String.valueOf(col.colID), gridRowInfo);

                if (col.sum) {
                    hasSumRow = true;
                    GridValue gridValue = new GridValue(gData, col.ref, "");
                    gData.getRefTotals().put(col.ref, gridValue);
                }
            }

            // rowsArray must be filled before setupTabSpinner so the adapter starts with the
            // constructor's tab names.
            rowsArray.addAll(getGridRows());

            newParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
            newParams.setMargins(1, 1, 1, 1);
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(1, 1, 1, 1);

            // The header row holds an empty bold label tagged r0c0 and the tab spinner in place of
            // a value cell.
            TableRow tableRow0 = new TableRow(context);
            LinearLayout linearLayout0 = new LinearLayout(context);
            linearLayout0.setBackgroundColor(Color.LTGRAY);
            linearLayout0.setGravity(Gravity.CENTER);
            TextView textView0 = new TextView(context);
            textView0.setTag("r0c0");
            textView0.setPadding(15, 10, 15, 10);
            textView0.setTypeface(Typeface.DEFAULT_BOLD);
            linearLayout0.addView(textView0);
            linearLayout0.setLayoutParams(params);
            tableRow0.addView(linearLayout0);

            setupTabSpinner();
            LinearLayout spinnerLayout = new LinearLayout(context);
            spinnerLayout.setBackgroundColor(Color.WHITE);
            spinnerLayout.setGravity(Gravity.CENTER);
            spinnerLayout.addView(tabSpinner);
            spinnerLayout.setLayoutParams(newParams);
            tableRow0.addView(spinnerLayout);

            mBinding.gridTableLayout.addView(tableRow0);

            // Both lists are created before the column loop, since each cell builder calls
            // setBindings, which reads currentIndexes and appends to currentBindings.
            currentIndexes = new ArrayList<>();
            currentBindings = new ArrayList<>();

            // Values are only created when at least one tab exists; with none, setBindings leaves
            // the cells unbound.
            if (rowsArray.size() > 0)
                addGridValues();

            for (int j = 0; j < gridColsNo; ++j) {
                // The index for column j is added before its cell is built, so setBindings can
                // read currentIndexes.get(j); at this point it points at the first tab.
                currentIndexes.add(j);
                int viewID = j + 1;
                GridItem column = getGridColumns().get(j);
                TableRow tableRowMain = new TableRow(context);
                // The row is tagged with the column ID so update() can find it with
                // findViewWithTag.
                tableRowMain.setTag(column.colID);

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setBackgroundColor(Color.LTGRAY);
                linearLayout.setGravity(Gravity.CENTER);

                TextView textView = new TextView(context);
                // Labels are tagged by row number, so column 0 is r1c0 and column 4 is r5c0.
                textView.setTag("r" + viewID + "c0");
                textView.setText(column.name);
                textView.setPadding(15, 10, 15, 10);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout.addView(textView);
                linearLayout.setLayoutParams(params);
                tableRowMain.addView(linearLayout);

                // A column type not listed gets a row with its label and no value cell.
                switch (column.type) {
                    case "lookup":
                    case "selectGroup":
                        tableRowMain.addView(selectGroupLookup(j, tableRowMain, column));
                        break;
                    case "numeric":
                    case "currency":
                        tableRowMain.addView(numericCurrency(j, tableRowMain, column));
                        break;
                    case "date":
                        tableRowMain.addView(date(j, tableRowMain, column));
                        break;
                    case "time":
                        tableRowMain.addView(time(j, tableRowMain, column));
                        break;
                    case "input":
                        tableRowMain.addView(input(j, tableRowMain, column));
                        break;
                    case "image":
                    case "docusign":
                        tableRowMain.addView(docuSignImage(j, tableRowMain, column));
                        break;
                    case "datetimecalc":
                        tableRowMain.addView(dateTimeCalc(j, tableRowMain, column));
                        break;
                }

                mBinding.gridTableLayout.addView(tableRowMain);
            }

            if (hasSumRow) {

                // Drops one trailing child when the total row holds more than three, before the
                // total cells are added.
                if (mBinding.totalRow.getChildCount() > 3) mBinding.totalRow.removeViews(mBinding.totalRow.getChildCount() - 1, 1);

                for (GridItem column : getGridColumns()) {
                    if (column.sum) {
                        // Each sum column gets a total cell bound to the total value registered
                        // for its ref earlier in this method.
                        TotalColumnLayoutBinding totalColumnLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                                R.layout.total_column_layout, mBinding.totalRow, false);

                        totalColumnLayoutBinding.setGridItem(column);
                        totalColumnLayoutBinding.setGridValue(gData.getRefTotals().get(column.ref));
                        mBinding.totalRow.addView(totalColumnLayoutBinding.getRoot());
                    }
                }
            }
        }

        // Dependency checks run once the cells are bound so formula results show from the start.
        runLogic();
    }

    private void setupTabSpinner() {
        tabSpinner = new Spinner(context);
        tabSpinner.setMinimumWidth(200);
        tabSpinner.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        ((LinearLayout.LayoutParams) tabSpinner.getLayoutParams()).setMargins(5, 5, 5, 5);
        // The simple_spinner layouts come from the Android platform.
        tabSpinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, rowsArray);
        tabSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tabSpinner.setAdapter(tabSpinnerAdapter);
        tabSpinner.setOnItemSelectedListener(onTabSelected());
    }

    private View input(int j, TableRow tableRowMain, GridItem column) {
        TextCellBinding textCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.text_cell, tableRowMain, false);

        // A positive rule caps the text length; a rule of 10 allows at most 10 characters, while
        // zero or less sets no cap.
        if (column.rule > 0)
            textCellBinding.rowEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(column.rule)});

        setBindings(textCellBinding, j, column);
        textCellBinding.getRoot().setLayoutParams(newParams);
        return textCellBinding.getRoot();
    }

    private View date(int j, TableRow tableRowMain, GridItem column) {
        DateTimeCellBinding dateTimeCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.date_time_cell, tableRowMain, false);

        // The text is split on slashes and the three parts go to the picker in reverse order, last
        // part first; a blank cell starts the picker from the current date.
        dateTimeCellBinding.rowEditText.setOnClickListener(view -> {
            TextView textView = (TextView) view;
            String rawDate = textView.getText().toString();
            if (rawDate.equals(""))
                rawDate = getCurrentDateString();

            String[] splitDate = rawDate.split("/");

            showDatePickerDialog(textView, Integer.parseInt(splitDate[2]), Integer.parseInt(splitDate[1]), Integer.parseInt(splitDate[0]));
        });

        setBindings(dateTimeCellBinding, j, column);

        // The default date is set after binding, so it is only used when the bound value is blank.
        if (dateTimeCellBinding.rowEditText.getText().toString().equals(""))
            dateTimeCellBinding.rowEditText.setText(getCurrentDateString());

        dateTimeCellBinding.getRoot().setLayoutParams(newParams);
        return dateTimeCellBinding.getRoot();
    }

    private View time(int j, TableRow tableRowMain, GridItem column) {
        DateTimeCellBinding dateTimeCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.date_time_cell, tableRowMain, false);

        dateTimeCellBinding.rowEditText.setOnClickListener(view -> {
            TextView textView = (TextView) view;
            // The picker only opens when both the part before and the part after the colon are
            // present.
            String[] splitTime = textView.getText().toString().split(":");
            if (!splitTime[0].isEmpty() && !splitTime[1].isEmpty())
                showTimePickerDialog(textView, Integer.parseInt(splitTime[0]), Integer.parseInt(splitTime[1]));
        });

        setBindings(dateTimeCellBinding, j, column);
        // As with date cells, the current time is only filled in when the bound value is blank.
        if (dateTimeCellBinding.rowEditText.getText().toString().equals(""))
            dateTimeCellBinding.rowEditText.setText(getCurrentTimeString());
        dateTimeCellBinding.getRoot().setLayoutParams(newParams);

        return dateTimeCellBinding.getRoot();
    }

    private View selectGroupLookup(int j, TableRow tableRowMain, GridItem column) {
        LookupDropdownCellBinding lookupDropdownCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.lookup_dropdown_cell, tableRowMain, false);

        // The column's own select group children are the starting options, and update() restores
        // them when it receives an empty lookup list.
        lookupDropdownCellBinding.rowTextViewSpinner.setOptions(column.selectGroupChildren);

        // The options are also stored on the value at index j, the first tab's value for this
        // column, when that value exists.
        if (j < gData.getValues().size())
            gData.getValues().get(j).setDropDownOptions(column.selectGroupChildren);

        if (column.type.equals("lookup")) {
            lookupDropdownCellBinding.infoLayout.setVisibility(View.VISIBLE);

            lookupDropdownCellBinding.rowTextViewSpinner.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Position 0 shows no info; later positions are one ahead of lookupOptions, so
                    // position 1 shows the first option's info.
                    int position = lookupDropdownCellBinding.rowTextViewSpinner.getSelectedPosition();
                    if (position > 0) {
                        LookupOption option = column.lookupOptions.get(position - 1);
                        lookupDropdownCellBinding.info1TextView.setText(option.info1);
                        lookupDropdownCellBinding.info2TextView.setText(option.info2);
                        lookupDropdownCellBinding.info3TextView.setText(option.info3);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        setBindings(lookupDropdownCellBinding, j, column);
        lookupDropdownCellBinding.getRoot().setLayoutParams(newParams);
        return lookupDropdownCellBinding.getRoot();
    }

    private View numericCurrency(int j, TableRow tableRowMain, GridItem column) {
        TextCellBinding textCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.text_cell, tableRowMain, false);

        // Rejects the whole insertion if any character is not a digit or a dot, so pasting "12a"
        // inserts nothing while "3.5" passes; returning null keeps the input.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i)) && !(source.charAt(i) == ".".charAt(0))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // Both filters apply, and column.rule is passed on to DecimalDigitsInputFilter.
        textCellBinding.rowEditText.setFilters(new InputFilter[]{inputFilter, new DecimalDigitsInputFilter(column.rule)});
        // The watcher gets the column position j, so it can step through this column's value in
        // every tab.
        if (column.sum)
            textCellBinding.rowEditText.addTextChangedListener(sumTextWatcher(j, column.ref, column.currency));

        setBindings(textCellBinding, j, column);
        textCellBinding.getRoot().setLayoutParams(newParams);
        return textCellBinding.getRoot();
    }

    private View docuSignImage(int j, TableRow tableRowMain, GridItem column) {
        ImageCellBinding imageCellBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.image_cell, tableRowMain, false);
        imageCellBinding.myImageView.setBackgroundResource(R.drawable.rounded_edges);
        imageCellBinding.myImageView.setImageResource(R.drawable.tap_to_add);
        // The click handler is told whether the column type is docusign; image columns pass false.
        imageCellBinding.myImageView.setOnClickListener(imageOnClickListener(column.type.equals("docusign")));
        setBindings(imageCellBinding, j, column);
        imageCellBinding.getRoot().setLayoutParams(newParams);
        return imageCellBinding.getRoot();
    }

    private View dateTimeCalc(int j, TableRow tableRowMain, GridItem column) {
        DateTimeCalcLayoutBinding dateTimeCalcLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.date_time_calc_layout, tableRowMain, false);

        setBindings(dateTimeCalcLayoutBinding, j, column);

        // Wires this column's calc dependencies for every tab, starting at tab 0 with offset 0,
        // right after the cell is bound.
        setDateTimeCalcInfo(column, j, 0, 0);

        dateTimeCalcLayoutBinding.getRoot().setLayoutParams(newParams);

        if (column.sum) {
            dateTimeCalcLayoutBinding.rowEditText.addTextChangedListener(dateTimeCalcSumWatcher(j, column.output, column.ref));
        }

        return dateTimeCalcLayoutBinding.getRoot();
    }

    /**
     * Runs the dependency check once per column ref, and only when values exist.
     */
    private void runLogic() {
        if (gData.getValues().size() > 0)
            for (GridItem column : getGridColumns()) {
                gData.checkGridDependencies(column.ref);
            }

    }

    private void showHideRows(int visibility) {
        // Starts at 1 to skip the header row with the tab spinner. A cell whose root is a
        // LinearLayout has its children shown or hidden; any other cell view only has its clicks
        // turned on or off.
        for (int i = 1; i < mBinding.gridTableLayout.getChildCount(); ++i) {
            TableRow tableRow = (TableRow) mBinding.gridTableLayout.getChildAt(i);
            if (tableRow.getChildAt(1) instanceof LinearLayout) {
                LinearLayout tableRowChild = (LinearLayout) tableRow.getChildAt(1);
                for (int j = 0; j < tableRowChild.getChildCount(); ++j) {
                    tableRowChild.getChildAt(j).setVisibility(visibility);
                }
            } else
                tableRow.getChildAt(1).setClickable(visibility == View.VISIBLE);
        }
    }

    /**
     * Saved extra tabs already have their values loaded, so only names and formula links are
     * restored here, with no new values.
     */
    private void addExtraRowsFromData() {
        for (String extraRowName : gData.extraRows) {
            prepareExtraTabInfo(extraRowName);
        }
    }

    private void setUpTabCounter() {
        // The title field is disabled because tab names come from the counter and from naming
        // prompts.
        mBinding.rowTitleEditText.setEnabled(false);
        mBinding.tabCounter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter text is parsed as an int, so it must hold digits only; empty or
                // other text is ignored.
                int tabNumber;
                try {
                    tabNumber = Integer.parseInt(charSequence.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                updateTabNumber(tabNumber);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Growing first reuses names from unusedTabs, then asks for new names. With 2 tabs, 1 unused
     * name and a target of 5, one name is restored and two prompts follow. Shrinking moves the
     * last names into unusedTabs but stops at originalRowNo, so the constructor's own tabs stay.
     * Only names move here; no GridValue is added or removed.
     */
    public void updateTabNumber(int tabNumber) {
        if (tabNumber > rowsArray.size()) {
            int diff = tabNumber - rowsArray.size();
            int unusedCount = unusedTabs.size();
            for (int k = 0; k < unusedCount && diff > 0; --diff, ++k) {
                rowsArray.add(unusedTabs.get(unusedTabs.size() - 1));
                unusedTabs.remove(unusedTabs.size() - 1);
            }
            if (diff > 0)
                promptForNewTabNames(diff);
            else {
                // The selection is reset and the spinner refreshed here only when no names were
                // requested; otherwise addNewRow refreshes it once each name is entered.
                currentTabPosition = 0;
                tabSpinnerAdapter.notifyDataSetChanged();
            }
        } else if (tabNumber < rowsArray.size()) {
            int diff = rowsArray.size() - tabNumber;
            for (int k = 0; k < diff; ++k) {
                if (rowsArray.size() == gConstructor.originalRowNo)
                    break;
                unusedTabs.add(rowsArray.get(rowsArray.size() - 1));
                rowsArray.remove(rowsArray.size() - 1);
            }
            currentTabPosition = 0;
            tabSpinnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * All prompts are created at once, and their titles count down from count to 1 in creation
     * order.
     */
    private void promptForNewTabNames(int count) {
        for (int k = 0; k < count; ++k) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
            builder.setTitle("Tab Name (" + (count - k) + "/" + count + ")");
            builder.setMessage("Enter new tab name");

            final EditText input = new EditText(context);
            input.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            builder.setView(input);

            builder.setPositiveButton("Ok", null);

            final AlertDialog dialog = builder.create();
            dialog.show();
            // The listener is attached after show(), because getButton returns the button only
            // once the dialog is shown. Replacing the default listener also stops the dialog
            // closing itself, so it stays open until a non-empty name is entered.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                String name = input.getText().toString();
                if (!name.equals("")) {
                    addNewRow(name);
                    tabSpinner.setSelection(currentTabPosition, true);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * rowsArray grows first: addExtraRowValues numbers the new refs by the new tab count, and
     * copyFormulaInfo wires the last tab and loops up to that count.
     */
    private void addNewRow(String newRowName) {
        currentTabPosition = tabSpinner.getSelectedItemPosition();
        rowsArray.add(newRowName);
        addExtraRowValues();
        copyFormulaInfo(rowsArray.size() - 1);
        if (!getGridRows().contains(newRowName))
            getGridRows().add(newRowName);
        tabSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike addNewRow, this creates no values, and a name already in rowsArray is not added
     * twice.
     */
    private void prepareExtraTabInfo(String newRowName) {
        currentTabPosition = tabSpinner.getSelectedItemPosition();
        if (!rowsArray.contains(newRowName))
            rowsArray.add(newRowName);
        copyFormulaInfo(rowsArray.size() - 1);
        if (!getGridRows().contains(newRowName))
            getGridRows().add(newRowName);
        tabSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * A name already in rowsArray is refused. A blank name becomes the next free number: with grid
     * rows "1", "2" and "4", it tries "4", which is taken, and then uses "5".
     */
    private void addButtonOnClickListener() {
        String rowName = mBinding.rowTitleEditText.getText().toString();
        if (rowsArray.contains(rowName))
            MyApplication.updateUser("Tab name already used", Toast.LENGTH_SHORT);
        else {
            if (rowName.isEmpty()) {
                rowName = String.valueOf(getGridRows().size() + 1);

                while (getGridRows().contains(rowName)) {
                    rowName = String.valueOf(Integer.parseInt(rowName) + 1);
                }
            }
            // The name is kept in extraRows, which is what lets it be deleted later, and the cells
            // are shown in case the grid was empty.
            gData.extraRows.add(rowName);
            showHideRows(View.VISIBLE);
            addNewRow(rowName);
            // Selecting the new last tab fires onItemSelected, which rebinds the cells to its
            // values.
            tabSpinner.setSelection(rowsArray.size() - 1, true);
            mBinding.rowTitleEditText.setText("");
        }
    }

    private AdapterView.OnItemSelectedListener onTabSelected() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is also stored in gData so other code can read which tab is
                // selected.
                currentTabPosition = i;
                setCurrentIndexes(currentTabPosition);
                gData.selectedTab = currentTabPosition;

                // Only tabs listed in extraRows can be deleted; the constructor's tabs never show
                // the delete button.
                if (gData.extraRows.contains(rowsArray.get(currentTabPosition)))
                    mBinding.deleteTab.setVisibility(View.VISIBLE);
                else
                    mBinding.deleteTab.setVisibility(View.GONE);

                runLogic();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    private void addGridValues() {
        int rowsCount = rowsArray.size();
        int colsCount = gConstructor.getGridColumns().size();

        for (int k = 0; k < rowsArray.size(); ++k) {
            for (GridItem column : gConstructor.getGridColumns()) {
                // Stops once every tab has a value per column (loaded added tabs bring more), so
                // values already loaded are kept rather than added again; with 3 tabs and 4
                // columns the cap is 12.
                if (gData.getValues().size() >= rowsCount * colsCount)
                    break;
                // Refs are numbered by tab from 1, so column ref r gets r_1, r_2 and so on.
                GridValue gridValue = new GridValue(gData, column.ref + "_" + (k + 1), "");
                gData.getValues().add(gridValue);
            }
        }
    }

    private void addExtraRowValues() {
        // Called after the new name is appended, so the size is the new tab's number from 1; a
        // third tab with column ref qty gets qty_3.
        int rowID = rowsArray.size();

        for (GridItem column : getGridColumns()) {
            // Date and time values start at the current date or time; other types start blank.
            String value = "";
            if (column.type.equals("date"))
                value = getCurrentDateString();
            else if (column.type.equals("time"))
                value = getCurrentTimeString();

            GridValue gridValue = new GridValue(gData, column.ref + "_" + rowID, value);
            gData.getValues().add(gridValue);
        }
    }

    private void deleteGridValues(int tabValuesToDelete) {
        for (int k = 0; k < getGridColumns().size(); ++k) {
            // Removes at the same index once per column, since the list closes up after each
            // removal; with 3 columns, deleting tab 1 removes index 3 three times, clearing old
            // indexes 3 to 5.
            gData.getValues().remove(getGridColumns().size() * tabValuesToDelete);
        }
        // Later tabs have moved back one tab, so their refs are renumbered for it and their
        // formula and calc links are rebuilt there.
        int currentOffset = getGridColumns().size() * tabValuesToDelete;
        for (int i = currentOffset; i < gData.getValues().size(); i++) {
            GridValue moved = gData.getValues().get(i);
            // The column comes from i modulo the column count and the tab number from i divided by
            // it plus one; with 3 columns, index 7 becomes column 1 of tab 3.
            moved.setGridRowRef(getGridColumns().get(i % getGridColumns().size()).ref + "_" + (i / getGridColumns().size() + 1));
            moved.getFormulaDeps().clear();
            moved.getTimeCalcDeps().clear();
            moved.getDateCalcDeps().clear();
            moved.getVariables().clear();
        }
        // Rebuilds formula and calc links from the deleted position onward, using the cleared maps
        // above.
        copyFormulaInfo(tabValuesToDelete);
    }

    private void copyFormulaInfo(int indexAffected) {
        // Wires the tab at indexAffected and every tab after it; its values start at
        // columns * index, so with 3 columns a fourth tab's values begin at index 9.
        int currentOffset = getGridColumns().size() * indexAffected;
        // Numeric and currency formula columns get formula links; formula columns of any other
        // type get date and time calc links.
        for (int k = 0; k < getGridColumns().size(); ++k) {
            GridItem columnWithFormula = getGridColumns().get(k);

            if (columnWithFormula.hasFormula && (columnWithFormula.type.equals("numeric") || columnWithFormula.type.equals("currency")))
                setFormulaInfo(columnWithFormula.formula, k, indexAffected, currentOffset);
            else if (columnWithFormula.hasFormula)
                setDateTimeCalcInfo(columnWithFormula, k, indexAffected, currentOffset);
        }
    }

    private void setCurrentIndexes(int tabPosition) {
        for (int j = 0; j < currentIndexes.size(); ++j) {
            // With 4 columns, tab 2 maps columns 0 to 3 to indexes 8 to 11.
            currentIndexes.set(j, gConstructor.getGridColumns().size() * tabPosition + j);   // we set the current index for the given tab
            // BR.gridValue is the GridValue slot that setBindings also fills, so each tab change
            // rebinds every cell to that tab's value.
            currentBindings.get(j).setVariable(BR.gridValue, gData.getValues().get(currentIndexes.get(j)));
            currentBindings.get(j).executePendingBindings();
        }
    }

    private void setBindings(ViewDataBinding binding, int j, GridItem gridItem) {
        // Cell variables are only bound once the GridValue objects exist;
        // the binding is kept either way so it can be rebound on tab change
        if (gData.getValues().size() != 0) {
            binding.setVariable(BR.gridItem, gridItem);
            binding.setVariable(BR.gridValue, gData.getValues().get(currentIndexes.get(j)));
            binding.executePendingBindings();
        }

        // Bindings are added in the order cells are built, so index j in currentBindings matches
        // column j.
        currentBindings.add(binding);
    }

    /**
     * Here indexAffected is the column position and startingValue the first tab to wire. For each
     * tab, the formula value's index is added to each referenced value's formulaDeps, without
     * duplicates, and the ref is mapped to that value's index in the formula value's variables.
     * With 3 columns and a formula in column 2 referencing columns 0 and 1, tab 1 links index 5 to
     * indexes 3 and 4.
     */
    private void setFormulaInfo(String formula, int indexAffected, int startingValue,
                                int initialOffset) {
        FormulaHelper formulaHelper = new FormulaHelper();
        int columnCount = getGridColumns().size();
        ArrayList<String> formulaRefs = formulaHelper.getRefsFromFormula(formula);

        for (int j = startingValue; j < rowsArray.size(); ++j) {
            GridValue grid = gData.getValues().get(indexAffected + initialOffset);
            grid.setFormula(formula);

            for (String formulaRef : formulaRefs) {
                int currentIndex = getIndexByRef(formulaRef) + initialOffset;
                GridValue gridDependency = gData.getValues().get(currentIndex);
                if (!gridDependency.getFormulaDeps().contains(indexAffected + initialOffset))
                    gridDependency.getFormulaDeps().add(indexAffected + initialOffset);

                grid.getVariables().put(formulaRef, currentIndex);
            }

            // Steps one tab ahead, so each tab's formula only reads values from the same tab.
            initialOffset += columnCount;
        }
    }

    /**
     * Works like setFormulaInfo but also sets the output format on the value, and records the link
     * among time calc deps or date calc deps depending on whether the output is a time.
     */
    private void setDateTimeCalcInfo(GridItem gridItem, int indexAffected, int startingValue,
                                     int initialOffset) {
        FormulaHelper formulaHelper = new FormulaHelper();
        int columnCount = getGridColumns().size();
        ArrayList<String> formulaRefs = formulaHelper.getRefsFromFormula(gridItem.formula);

        for (int j = startingValue; j < rowsArray.size(); ++j) {
            GridValue grid = gData.getValues().get(indexAffected + initialOffset);
            grid.setFormula(gridItem.formula);
            grid.setFormat(gridItem.output);

            for (String formulaRef : formulaRefs) {
                int currentIndex = getIndexByRef(formulaRef) + initialOffset;
                GridValue gridDependency = gData.getValues().get(currentIndex);
                if (isTime(gridItem.output)) {
                    if (!gridDependency.getTimeCalcDeps().contains(indexAffected + initialOffset))
                        gridDependency.getTimeCalcDeps().add(indexAffected + initialOffset);
                } else if (!gridDependency.getDateCalcDeps().contains(indexAffected + initialOffset))
                    gridDependency.getDateCalcDeps().add(indexAffected + initialOffset);
                grid.getVariables().put(formulaRef, currentIndex);
            }

            initialOffset += columnCount;
        }
    }

    /**
     * Returns the column position of the first column with that ref, or -1 when none has it.
     */
    private int getIndexByRef(String ref) {
        for (GridItem column : gConstructor.getGridColumns())
            if (column.ref.equals(ref))
                return gConstructor.getGridColumns().indexOf(column);

        return -1;
    }

    /**
     * After each edit, totals this column's stored values across all tabs, stepping by the column
     * count, so with 3 columns and position 1 it adds indexes 1, 4, 7 and so on. Blank values are
     * skipped, and the total is written with the column's currency text in front.
     */
    private TextWatcher sumTextWatcher(final int currentIndex, final String rowRef, final String currency) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double total = 0.0;
                int k = currentIndex;
                while (k < gData.getValues().size()) {
                    if (!gData.getValues().get(k).getValue().equals(""))
                        total += Double.parseDouble(gData.getValues().get(k).getValue());
                    k += getGridColumns().size();
                }
                gData.getRefTotals().get(rowRef).setValue(currency + total);
            }
        };
    }

    /**
     * Recomputed on each text change: adds the millisecond differences of this column's non-blank
     * values across all tabs, then writes the sum as a time or a date string depending on the
     * output format.
     */
    private TextWatcher dateTimeCalcSumWatcher(final int currentIndex, final String format, final String rowRef) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                long diff = 0L;
                int k = currentIndex;
                while (k < gData.getValues().size()) {
                    if (!gData.getValues().get(k).getValue().equals(""))
                        diff += gData.getValues().get(k).getDiffInMillis();
                    k += getGridColumns().size();
                }
                DateTimeCalcHelper dateTimeCalcHelper = new DateTimeCalcHelper();
                String result = isTime(format) ? dateTimeCalcHelper.convertToTimeString(diff) : dateTimeCalcHelper.convertToDateString(diff);
                gData.getRefTotals().get(rowRef).setValue(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }
}
