/*
 * Grid row that stores its cells as one flat list of GridValue, named "<ref>_<rowNum>" with the
 * column refs repeating on each row. The value is a JSON object with "values" and "extraRows"
 * arrays: getValue builds it and setValue rebuilds the cells from it. Calculated cells are
 * recomputed by runFormula, runDateCalc or runTimeCalc, which read other cells by the indexes held
 * in the cell's variable map. Column changes run grid conditions through gridLogic, and UpdateInfo
 * notifications received from an observed row drive tabCounter.
 */
package com.fendefen.formation.controls.data;

import androidx.databinding.ObservableField;

import com.fendefen.formation.classes.GridRowInfo;
import com.fendefen.formation.classes.GridUpdateInfo;
import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.classes.conditionalLogic.Condition;
import com.fendefen.formation.classes.conditionalLogic.GridLogic;
import com.fendefen.formation.controls.data.dataInfos.GridRowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.data.misc.GridValue;
import com.fendefen.formation.enums.SummaryType;
import com.fendefen.formation.helpers.DateTimeCalcHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridRowData extends RowData implements Observer {

    /**
     * Cells are stored row after row: with n refs, the cell at index i is column i % n of row i /
     * n + 1.
     */
    private ArrayList<GridValue> values = new ArrayList<>();
    /**
     * The order of the refs fixes the column order used when cells are named.
     */
    private ArrayList<String> refs = new ArrayList<>();
    /**
     * Extra row strings are kept as they are and saved next to the cell values.
     */
    public ArrayList<String> extraRows = new ArrayList<>();
    /**
     * Only SummaryRowData observers are added here, by addObserver.
     */
    private final ArrayList<SummaryRowData> observers = new ArrayList<>();
    private final HashMap<String, GridValue> refTotals = new HashMap<>();
    public ArrayList<Condition> gridConditions = new ArrayList<>();
    public ArrayList<Condition> selectGridConditions = new ArrayList<>();
    /**
     * Maps a column ref to condition group ids, whose trees checkGridDependencies evaluates.
     */
    public HashMap<String, ArrayList<Integer>> colIDConditionMap = new HashMap<>();
    /**
     * Maps a column ref to select condition ids, tried in order until one is true.
     */
    public HashMap<String, ArrayList<Integer>> colIDSelectConditionMap = new HashMap<>();
    public GridLogic gridLogic = new GridLogic(this);
    /**
     * Keyed by String.valueOf of a Double id, so the id 5 is looked up as "5.0" in
     * checkGridDependenciesByID.
     */
    public HashMap<String, GridRowInfo> idRefHashMap = new HashMap<>();
    /**
     * Moves getValueByIndex to the cells of the chosen tab.
     */
    public int selectedTab = 0;
    public ObservableField<String> tabCounter = new ObservableField<>();
    


    public GridRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        this.setRefs(((GridRowDataInfo) rowDataInfo).getRefs());
    }

    @Override
    public void update(Observable o, Object arg) {
        // Arguments other than UpdateInfo are ignored, and an empty value shows as "0".
        if (arg instanceof UpdateInfo) {
            UpdateInfo updateInfo = (UpdateInfo) arg;
            if (updateInfo.getValue().equals(""))
                tabCounter.set("0");
            else
                tabCounter.set(updateInfo.getValue());
        }
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        if (observer instanceof SummaryRowData) {
            if (!this.observers.contains(observer))
                this.observers.add((SummaryRowData) observer);
        }
    }

    @Override
    public String getValue() {
        // Only the raw cell strings are saved, in list order. Names are rebuilt from position on
        // load, so the refs must be in the same order when the value is read back.
        JSONObject gridJSON = new JSONObject();
        JSONArray valuesArray = new JSONArray();
        JSONArray extraRowsArray = new JSONArray();
        for (GridValue gridValue : values) {
            valuesArray.put(gridValue.getValue());
        }
        for (String row : extraRows) {
            extraRowsArray.put(row);
        }

        try {
            gridJSON.put("values", valuesArray);
            gridJSON.put("extraRows", extraRowsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gridJSON.toString();
    }

    @Override
    public void setValue(final String value) {
        // A value without '{' is ignored and the grid stays as it was. A JSON object with no
        // "values" array keeps the existing cells and extra rows and appends any new extraRows to
        // them.
        if (value.contains("{")) {
            try {
                JSONObject gridJSON = new JSONObject(value);
                JSONArray valuesArray = gridJSON.optJSONArray("values");
                JSONArray extraRowsArray = gridJSON.optJSONArray("extraRows");
                if (valuesArray != null) {
                    // Cells are named "<ref>_<rowNum>" with rowNum starting at 1; with refs [a, b]
                    // five values become a_1, b_1, a_2, b_2, a_3. They replace the earlier cells
                    // and extra rows.
                    values.clear();
                    extraRows.clear();
                    int rowNum = 1;
                    int incrementer = 0;
                    for (int aIncr = 0; aIncr < valuesArray.length(); aIncr++) {
                        GridValue newValue = new GridValue(this, refs.get(incrementer) + "_" + rowNum, valuesArray.get(aIncr).toString());
                        values.add(newValue);
                        incrementer++;
                        if (incrementer == this.refs.size()) {
                            rowNum++;
                            incrementer = 0;
                        }
                    }
                }
                if (extraRowsArray != null)
                    for (int aIncr = 0; aIncr < extraRowsArray.length(); aIncr++) {
                        extraRows.add(extraRowsArray.optString(aIncr));
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<GridValue> getValues() {
        return values;
    }

    public void setValues(ArrayList<GridValue> values) {
        this.values = values;
    }

    public ArrayList<String> getRefs() {
        return refs;
    }

    public void setRefs(ArrayList<String> refs) {
        this.refs = refs;
    }

    public ArrayList<SummaryRowData> getObservers() {
        return observers;
    }

    public HashMap<String, GridValue> getRefTotals() {
        return refTotals;
    }

    public void runFormula(final Integer index) {
        GridValue gridValue = values.get(index);
        String value = "0";
        HashMap<String, Double> variableSet = new HashMap<>();
        // Each variable maps to the index of the cell it reads. An index of -1 supplies no value,
        // an empty cell counts as 0.0, and a leading '.' gets a 0 prefix, so ".5" reads as 0.5.
        for (HashMap.Entry<String, Integer> variable : gridValue.getVariables().entrySet()) {
            String varName = variable.getKey();
            int valueIndex = variable.getValue();
            if (valueIndex > -1) {
                if (!values.get(valueIndex).getValue().equals("")) {
                    value = values.get(valueIndex).getValue();
                    if (value.charAt(0) == '.')
                        value = 0 + value;
                    variableSet.put(varName, Double.parseDouble(value));
                } else {
                    variableSet.put(varName, 0.0);
                }
            }
        }
        try {
            Expression expression = new ExpressionBuilder(gridValue.getFormula())
                    .variables(new HashSet<>(gridValue.getVariables().keySet()))
                    .build().setVariables(variableSet);
            // Result is formatted with the US locale and grouping commas are removed, e.g.
            // 1234.5 becomes "1234.5". Any evaluation failure leaves the cell unchanged.
            values.get(index).setValue(DecimalFormat.getInstance(Locale.US).format(expression.evaluate()).replace(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runDateCalc(final Integer index) {
        DateTimeCalcHelper dateTimeCalcHelper = new DateTimeCalcHelper();
        GridValue gridValue = values.get(index);
        long diffInMillis;
        String displayValue;
        int dateValue;
        // The first two entries of getVariables().values() are the cells to compare, so the cell
        // needs at least two variables, and their order decides which cell comes first.
        int firstVarIndex = (int) gridValue.getVariables().values().toArray()[0];
        int secondVarIndex = (int) gridValue.getVariables().values().toArray()[1];
        // The millisecond difference and its display text are stored on the cell, and the cell's
        // value becomes that difference expressed in the cell's format.
        diffInMillis = dateTimeCalcHelper.calcDateDiff(values.get(firstVarIndex).getValue(), values.get(secondVarIndex).getValue());
        displayValue = dateTimeCalcHelper.convertToDateString(diffInMillis);
        gridValue.setDiffInMillis(diffInMillis);
        gridValue.setDisplayValue(displayValue);
        dateValue = dateTimeCalcHelper.getDateValueInFormat(gridValue.getFormat(), diffInMillis);
        gridValue.setValue(String.valueOf(dateValue));

    }
    public void runTimeCalc(final Integer index) {
        DateTimeCalcHelper dateTimeCalcHelper = new DateTimeCalcHelper();
        GridValue gridValue = values.get(index);
        long diffInMillis;
        String displayValue;
        long timeValue;
        // Same pattern as runDateCalc, using the time helpers. The result is a long expressed in
        // the cell's format.
        int firstVarIndex = (int) gridValue.getVariables().values().toArray()[0];
        int secondVarIndex = (int) gridValue.getVariables().values().toArray()[1];
        diffInMillis = dateTimeCalcHelper.calcTimeDiff(values.get(firstVarIndex).getValue(), values.get(secondVarIndex).getValue());
        displayValue = dateTimeCalcHelper.convertToTimeString(diffInMillis);
        gridValue.setDiffInMillis(diffInMillis);
        gridValue.setDisplayValue(displayValue);
        timeValue = dateTimeCalcHelper.getTimeValueInFormat(gridValue.getFormat(), diffInMillis);
        gridValue.setValue(String.valueOf(timeValue));

    }

    public String getValueByIndex(final Integer index) {
        // index is 1-based within the selected tab, and each tab spans as many cells as
        // idRefHashMap has keys. With 4 keys, tab 2 and index 3 read values[3 - 1 + 8] =
        // values[10].
        int visualIndex = index - 1 + (this.selectedTab * this.idRefHashMap.keySet().size());
        return values.get(visualIndex).getValue();
    }

    public void updategrid(final GridUpdateInfo gridUpdateInfo) {
        // The GridUpdateInfo goes to every registered observer.
        setChanged();
        notifyObservers(gridUpdateInfo);
    }

    // Format is <ref>_<colID> for Grids

    public void fireSummaryDependency(final String value, final String ref) {
        // Sent with the GRID summary type and an empty currency, to all observers and not only the
        // summary rows.
        UpdateInfo updateInfo = new UpdateInfo(value, ref, SummaryType.GRID, this.isIncludeIfHidden(), this.currentVisibility, "", this.rowlabel);
        setChanged();
        notifyObservers(updateInfo);
    }

    public void checkGridDependenciesByID(Double id) {
        // Resolves the id to its column ref through the "5.0"-style key, then runs that column's
        // conditions.
        GridRowInfo gridRowInfo = idRefHashMap.get(String.valueOf(id));
        String ref = gridRowInfo.getRef();
        checkGridDependencies(ref);
    }

    public void checkGridDependencies(String ref) {
        // The column's condition trees run first, then its select conditions. A null ref, or a ref
        // with no map entries, does nothing.
        if (ref != null) {
            if (this.colIDConditionMap.get(ref) != null) {
                for (Integer groupID : this.colIDConditionMap.get(ref)) {
                    this.gridLogic.EvaluateConditionTreeByGroupId(groupID);
                }
            }

            // Stop at the first select condition that evaluates to true
            if (this.colIDSelectConditionMap.get(ref) != null) {
                for (Integer selectID : this.colIDSelectConditionMap.get(ref)) {
                    if (this.gridLogic.EvaluateCondition(selectID))
                        break;
                }

            }
        }
    }

}
