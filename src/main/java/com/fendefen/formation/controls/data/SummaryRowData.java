/*
 * Base for rows whose value is computed from other rows: it holds the formula, its variables, a
 * map from source row tag to formula ref, and sumValue for data binding. getValue returns
 * sumValue, and update and runFormula do nothing until a subclass overrides them.
 */
package com.fendefen.formation.controls.data;

import androidx.databinding.ObservableField;

import com.fendefen.formation.classes.FormulaHelper;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.data.dataInfos.SummaryRowDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class SummaryRowData extends ConditionalRowData implements Observer {

    ArrayList<String> variables = new ArrayList<>();
    /**
     * Subclasses look up a source row's tag here to find its formula ref.
     */
    HashMap<String, String> rowTagToRefMap = new HashMap<>();
    String formula;
    FormulaHelper formulaHelper = new FormulaHelper();
    public final ObservableField<String> sumValue = new ObservableField<>();

    /**
     * rowDataInfo must be a SummaryRowDataInfo, or the cast fails.
     */
    public SummaryRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        sumValue.set("");
        formula = ((SummaryRowDataInfo)rowDataInfo).getFormula();
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public HashMap<String, String> getRowTagToRefMap() {
        return rowTagToRefMap;
    }

    public ArrayList<String> getVariables() {
        return variables;
    }

    public void setVariables(ArrayList<String> variables) {
        this.variables = variables;
    }

    @Override
    public String getValue() {
        return sumValue.get();
    }

    @Override
    public void update(Observable observable, Object o) {

    }

    /**
     * Maps references to names an expression parser accepts: "{12}" becomes "_12" and "[a]"
     * becomes "xa".
     */
    public String getSafeKey(String data) {
        return data.replaceAll("\\{", "_").replaceAll("\\[", "x").replaceAll("\\}", "").replaceAll("\\]", "");
    }

    public void runFormula() {

    }

}
