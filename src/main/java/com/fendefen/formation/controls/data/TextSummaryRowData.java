/*
 * Builds text by putting source rows' values into a template formula. Each reference loses its
 * brackets, so "{3}" is stored as "3" and "[name]" as "name", and runFormula puts the brackets
 * back by the first character: digit refs use braces, others square brackets.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.enums.SummaryType;

import java.util.HashMap;
import java.util.Observable;

public class TextSummaryRowData extends SummaryRowData {
    HashMap<String, String> values = new HashMap<>();

    public TextSummaryRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        for (String r : formulaHelper.getRefsFromText(formula)) {
            String ref = "";
            if (r.contains("{"))
                ref = r.replace("{", "").replace("}", "");
            else
                ref = r.replace("[", "").replace("]", "");
            variables.add(ref);
            values.put(ref, "");
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof UpdateInfo) {
            UpdateInfo updateInfo = (UpdateInfo) o;
            // Excluded rows contribute an empty string; NORMAL updates are keyed by mapped ref,
            // others by their own tag.
            String value = updateInfo.isInclude() ? updateInfo.getValue() : "";
            if (updateInfo.getSummaryType() == SummaryType.NORMAL) {
                String ref = rowTagToRefMap.get(updateInfo.getTag());
                values.put(ref, value);
            } else {
                String ref = updateInfo.getTag();
                values.put(ref, value);
            }
            // Recomputes on every update, unlike the numeric summary.
            runFormula();
        }
    }

    @Override
    public void runFormula() {
        String temp = formula;
        // E.g. formula "Total: {3}" with "3" holding "12" gives "Total: 12".
        for (String s : variables) {
            if (Character.isDigit(s.charAt(0)))
                temp = temp.replace("{" + s + "}", values.get(s));
            else
                temp = temp.replace("[" + s + "]", values.get(s));
        }
        sumValue.set(temp);
        setValue(temp);
    }
}
