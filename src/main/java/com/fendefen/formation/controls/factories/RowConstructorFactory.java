/*
 * Maps a form item's type string to the RowConstructor subclass that builds its UI row, passing
 * the item's JSON and form structure id straight through. Manufactory returns this factory for the
 * choice "rowUI" in any letter case. Only getRowConstructor produces anything; the other three
 * methods return null. The same type strings drive RowDataFactory and RowDataInfoFactory, so
 * "textarea" becomes a TextRowConstructor here, an InputRowData there and a plain RowDataInfo in
 * the third.
 */
package com.fendefen.formation.controls.factories;

import android.content.Context;

import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.CalculatorRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.CurrencyRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.DatatableRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.DisplayTextRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.DocumentRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.FormHistoryRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.LabelRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.LookupRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.NumericRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.NumericSummaryRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.SelectRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.TextRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor;

import java.util.ArrayList;

import org.json.JSONObject;

public class RowConstructorFactory extends AbstractFactory {

    /**
     * Not produced here; RowDataInfo objects come from RowDataInfoFactory, which Manufactory
     * returns for any choice other than "rowData" and "rowUI".
     */
    @Override
    public RowDataInfo getRowDataInfo(JSONObject formItemObj, Double controlId,
                               ArrayList<Integer> uniqueConditionGroupIds,
                               ArrayList<Integer> selectConditionIds,
                               String rowLabelTag, String rowLabelRef, int displayOrder) {
        return null;
    }

    /**
     * Always null here; RowData comes from RowDataFactory.
     */
    @Override
    public RowData getRowData(String type, RowDataInfo rowDataInfo) {
        return null;
    }

    /**
     * Builds a new constructor on each call. A null type, or one not listed, yields null, so
     * callers must null-check before building a row.
     */
    @Override
    public RowConstructor getRowConstructor(String type, JSONObject jsonObj, Integer formStructureId) {
        // check if the type is null
        if (type == null)
            return null;

        // otherwise build the constructor depending on the type
        else {
            // A String switch compares with equals, so matching is exact and case-sensitive:
            // "Numeric" falls to default and returns null, while "numeric" gives a
            // NumericRowConstructor. A null type would throw NullPointerException here, which is
            // why it is screened first.
            switch (type) {
                // These types need no specialised constructor and get the base RowConstructor.
                case "documentupload":
                case "editableImage":
                case "sketch":
                case "image":
                case "video":
                case "audio":
                case "time":
                case "address":
                case "datetime":
                case "dateGroup":
                case "subform":
                case "checkGroup":
                case "additionalPhoto":
                case "password":
                case "docusign":
                case "advancedDrawing":
                case "submitButton":
                    return new RowConstructor(jsonObj, formStructureId);
                case "numeric":
                    return new NumericRowConstructor(jsonObj, formStructureId);
                case "lookupDropdown":
                    return new LookupRowConstructor(jsonObj, formStructureId);
                // datasetDropdown falls through to the form-history constructor, but
                // RowDataFactory returns null for this type, so it gets a UI constructor and no
                // RowData.
                case "datasetDropdown":
                case "formSubmissionHistory":
                    return new FormHistoryRowConstructor(jsonObj, formStructureId);
                // summarytext uses the base constructor, while summarynumeric below gets its own
                // NumericSummaryRowConstructor.
                case "summarytext":
                    return new RowConstructor(jsonObj, formStructureId);
                case "currency":
                    return new CurrencyRowConstructor(jsonObj, formStructureId);
                case "calculator":
                    return new CalculatorRowConstructor(jsonObj, formStructureId);
                case "counter":
                    return new CounterRowConstructor(jsonObj, formStructureId);
                case "summarynumeric":
                    return new NumericSummaryRowConstructor(jsonObj, formStructureId);
                case "databaseItem":
                    return new DatatableRowConstructor(jsonObj, formStructureId);
                // All three selection styles share one constructor; RowDataFactory splits them,
                // giving multiSelectGroup a MultiSelectionRowData.
                case "radioGroup":
                case "selectGroup":
                case "multiSelectGroup":
                    return new SelectRowConstructor(jsonObj, formStructureId);
                case "verticalGrid":
                    return new VerticalGridRowConstructor(jsonObj, formStructureId);
                case "input":
                case "textarea":
                    return new TextRowConstructor(jsonObj, formStructureId);
                case "configurableGrid":
                    return new GridRowConstructor(jsonObj, formStructureId);
                case "displaytext":
                    return new DisplayTextRowConstructor(jsonObj, formStructureId);
                case "document":
                    return new DocumentRowConstructor(jsonObj, formStructureId);
                case "formLabel":
                    return new LabelRowConstructor(jsonObj, formStructureId);
                // Unrecognised types return null rather than throwing, the same result as a null
                // type.
                default:
                    return null;
            }
        }
    }

    /**
     * None of the three factories builds a CustomTableRow; each returns null.
     */
    @Override
    public CustomTableRow getCustomTableRow(RowConstructor rowConstructor, Context context) {
        return null;
    }
}
