/*
 * Maps a form item's type string to the RowData subclass that holds its value, handing the
 * already-built RowDataInfo to the chosen class's constructor. Manufactory returns this factory
 * for the choice "rowData" in any letter case. getRowData is its one working method, and the other
 * three return null. Its RowDataInfo argument is the kind of object RowDataInfoFactory builds from
 * the item's JSON, so that factory's result feeds this one.
 */
package com.fendefen.formation.controls.factories;

import android.content.Context;

import com.fendefen.formation.controls.data.ArrayRowData;
import com.fendefen.formation.controls.data.CheckedRowData;
import com.fendefen.formation.controls.data.CounterRowData;
import com.fendefen.formation.controls.data.CurrencyRowData;
import com.fendefen.formation.controls.data.DatatableRowData;
import com.fendefen.formation.controls.data.DateRowData;
import com.fendefen.formation.controls.data.DateTimeRowData;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.data.ImageRowData;
import com.fendefen.formation.controls.data.InputRowData;
import com.fendefen.formation.controls.data.MultiSelectionRowData;
import com.fendefen.formation.controls.data.NumericSummaryRowData;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.SelectionRowData;
import com.fendefen.formation.controls.data.SingleMediaData;
import com.fendefen.formation.controls.data.TextSummaryRowData;
import com.fendefen.formation.controls.data.TimeRowData;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;

import java.util.ArrayList;

import org.json.JSONObject;

public class RowDataFactory extends AbstractFactory {

    /**
     * Always null; RowDataInfo comes from RowDataInfoFactory.
     */
    @Override
    public RowDataInfo getRowDataInfo(JSONObject formItemObj, Double controlId, ArrayList<Integer> uniqueConditionGroupIds, ArrayList<Integer> selectConditionIds, String rowLabelTag, String rowLabelRef, int displayOrder) {
        return null;
    }

    // This is a constructor function, use it to initiate RowData depending on the type and data info
    @Override
    public RowData getRowData(String type, RowDataInfo rowDataInfo) {
        // A switch on a null String throws NullPointerException, so null is returned up front
        // instead.
        if (type == null)
            return null;
        else {
            // Matching is exact and case-sensitive. Several types share a class: "textarea",
            // "input" and "numeric" all become InputRowData, even though RowConstructorFactory
            // gives "numeric" its own NumericRowConstructor.
            switch (type) {
                // Types whose rows need no specialised data class get the base RowData.
                case "submitButton":
                case "address":
                case "document":
                case "formLabel":
                case "password":
                case "subform":
                case "formSubmissionHistory":
                    return new RowData(rowDataInfo);
                // datasetDropdown returns null just like an unknown type, although
                // RowConstructorFactory does build a UI constructor for it; callers must handle a
                // null RowData for this type.
                case "datasetDropdown":
                    return null;
                case "databaseItem":
                    return new DatatableRowData(rowDataInfo);
                case "sketch":
                case "editableImage":
                case "image":
                case "additionalPhoto":
                case "advancedDrawing":
                case "docusign":
                    return new ImageRowData(rowDataInfo);
                case "documentupload":
                case "video":
                case "audio":
                    return new SingleMediaData(rowDataInfo);
                case "time":
                    return new TimeRowData(rowDataInfo);
                case "dateGroup":
                    return new DateRowData(rowDataInfo);
                case "datetime":
                    return new DateTimeRowData(rowDataInfo);
                case "textarea":
                case "input":
                case "numeric":
                    return new InputRowData(rowDataInfo);
                case "currency":
                    return new CurrencyRowData(rowDataInfo);
                case "lookupDropdown":
                case "selectGroup":
                case "radioGroup":
                    return new SelectionRowData(rowDataInfo);
                case "multiSelectGroup":
                    return new MultiSelectionRowData(rowDataInfo);
                // displaytext is grouped with checkGroup under CheckedRowData, while its UI
                // constructor is DisplayTextRowConstructor.
                case "checkGroup":
                case "displaytext":
                    return new CheckedRowData(rowDataInfo);
                case "calculator":
                    return new ArrayRowData(rowDataInfo);
                case "counter":
                    return new CounterRowData(rowDataInfo);
                case "summarynumeric":
                    return new NumericSummaryRowData(rowDataInfo);
                case "summarytext":
                    return new TextSummaryRowData(rowDataInfo);
                // Both grid layouts share GridRowData, matching the single GridRowDataInfo that
                // RowDataInfoFactory builds for them.
                case "configurableGrid":
                case "verticalGrid":
                    return new GridRowData(rowDataInfo);
                // Unknown types return null, as does a null type.
                default:
                    return null;
            }
        }
    }

    /**
     * Always null; constructors come from RowConstructorFactory.
     */
    @Override
    public RowConstructor getRowConstructor(String type, JSONObject jsonObj, Integer formStructureId) {

        return null;
    }

    /**
     * Always null, as in every factory here.
     */
    @Override
    public CustomTableRow getCustomTableRow(RowConstructor rowConstructor, Context context) {

        return null;
    }
}
