/*
 * Builds a read-only table of past submissions of a form from the row's JSON value. The header
 * starts with "Submission Date/Time". Its other cells are either the configured history titles or
 * the labels of the form rows whose tags match the history items. Each entry of the JSON array
 * then adds one data row, with its "Submitted" value followed by one cell per history item.
 */
package com.fendefen.formation.controls.ui;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.databinding.HistoryRowBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRow extends CustomTableRow {

    private HistoryRowBinding mBinding;
    @Override
    public HistoryRowBinding getMBinding() {
        return mBinding;
    }

    public HistoryRow(ViewDataBinding binding) {
        super(binding);
        this.mBinding = (HistoryRowBinding) binding;
    }

    @Override
    public void initialiseRow() {
        // Builds only into an empty table, so a repeated initialiseRow does not add duplicate
        // rows.
        if (mBinding.tableHistory.getChildCount() < 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = (float) 1.0;

            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            valueLayoutParams.weight = (float) 2.0;

            TableRow tr = new TableRow(context);
            tr.setBackgroundColor(Color.argb(255, 156, 156, 156));
            TextView InnerColumn = new TextView(context);
            InnerColumn.setText("Submission Date/Time");
            InnerColumn.setPadding(15, 15, 30, 15);
            tr.addView(InnerColumn);

            // Configured titles take priority, and parent form labels are used only when no titles
            // exist.
            if (getRowData().getFormSubmissionHistoryItemsTitles().size() > 0) {
                for (int i = 0; i < getRowData().getFormSubmissionHistoryItemsTitles().size(); i++) {
                    TextView InnerColumn2 = new TextView(context);
                    InnerColumn2.setText(getRowData().getFormSubmissionHistoryItemsTitles().get(i));
                    InnerColumn2.setPadding(15, 15, 30, 15);
                    tr.addView(InnerColumn2);
                }
            } else {
                for (int i = 0; i < getRowData().getFormSubmissionHistoryItems().size(); i++) {
                    // Adds one header cell for each parent form row whose tag matches the history
                    // item, skipping submit buttons.
                    for (RowData currentRowData : rowData.parentForm.formDataArrayList) {
                        if (currentRowData.getRowTag().equals(getRowData().getFormSubmissionHistoryItems().get(i).toString()) && !currentRowData.getType().equals("submitButton")) {
                            {
                                TextView InnerColumn2 = new TextView(context);
                                InnerColumn2.setText(currentRowData.getRowlabel());
                                InnerColumn2.setPadding(15, 15, 30, 15);
                                tr.addView(InnerColumn2);
                            }
                        }
                    }
                }
            }
            mBinding.tableHistory.addView(tr);

            // An empty value leaves only the header row.
            if (getRowData().getValue().length() > 0) {

                try {
                    JSONObject obj;

                    JSONArray arr = new JSONArray(getRowData().getValue());
                    // Walks the array backwards, so the last entry appears directly under the
                    // header.
                    for (int i = arr.length() - 1; i >= 0; i--) {
                        TableRow trDataRow = new TableRow(context);

                        obj = arr.getJSONObject(i);
                        TextView Column = new TextView(context);
                        // A missing "Submitted" key throws JSONException, which ends the loop and
                        // keeps the rows added so far.
                        String date = obj.getString("Submitted");
                        Column.setText(date);
                        Column.setPadding(15, 15, 30, 15);
                        trDataRow.addView(Column);
                        for (int y = 0; y < getRowData().getFormSubmissionHistoryItems().size(); y++) {
                            TextView InnerColumn2 = new TextView(context);
                            // Item keys absent from an entry give an empty cell, so every data row
                            // has the same cell count.
                            if (obj.has(getRowData().getFormSubmissionHistoryItems().get(y).toString()))
                                date = obj.getString(getRowData().getFormSubmissionHistoryItems().get(y).toString());
                            else
                                date = "";
                            InnerColumn2.setText(date);
                            InnerColumn2.setMinLines(1);
                            InnerColumn2.setSingleLine(false);
                            // Caps the width at 350 so long values wrap over several lines.
                            InnerColumn2.setMaxWidth(350);
                            InnerColumn2.setPadding(15, 15, 30, 15);

                            trDataRow.addView(InnerColumn2);
                        }
                        mBinding.tableHistory.addView(trDataRow);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

}
