/*
 * Data table row that keeps rows as maps from an integer column key to cell text and saves them as
 * one flat JSON object. setValue parses that object into a one-row list and passes it to setRows,
 * which pushes the cells to summary observers and marks the forms activity as changed.
 * updateObservers sends a cell only when some SummaryRowData observer lists "<rowRef>_<key>" among
 * its variables.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.enums.SummaryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class DatatableRowData extends RowData{

    public ArrayList<HashMap<Integer, String>> rows = new ArrayList<>();
    /**
     * Kept alongside Observable's own list so updateObservers can read each summary observer's
     * variables. Only addObserver below fills it.
     */
    private ArrayList<SummaryRowData> observers = new ArrayList<>();

    public DatatableRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
    }


    public ArrayList<HashMap<Integer, String>> getRows() {
        return rows;
    }

    public void setRows(ArrayList<HashMap<Integer, String>> rows) {
        this.rows = rows;
        updateObservers();
        FormsActivity.getInstance().hasChanges = true;
    }

    @Override
    public void updateObservers() {
        if (rows != null) {
            for (HashMap<Integer, String> row : rows) {
                for (HashMap.Entry<Integer, String> pair : row.entrySet()) {
                    Integer key = pair.getKey();
                    String value = pair.getValue();
                    for (SummaryRowData observer : observers) {
                        for (String dependencyInfo : observer.getVariables()) {
                            // For rowRef "dt" and key 3, the name matched is "dt_3". Each match
                            // sends one notification, and notifyObservers delivers it to every
                            // registered observer, not just the one whose variable matched.
                            if ((this.rowRef + "_" + key).equals(dependencyInfo)) {
                                UpdateInfo updateInfo = new UpdateInfo(value, this.rowRef + "_" + key, SummaryType.DATATABLE, this.includeIfHidden, this.currentVisibility, "", this.rowlabel);
                                setChanged();
                                notifyObservers(updateInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        if (observer instanceof SummaryRowData) {
            // The same observer is not added twice.
            if (!this.observers.contains(observer))
                this.observers.add((SummaryRowData) observer);
        }
    }

    public JSONObject getSaveValue() {
        JSONObject datatableJSON = new JSONObject();
        try {
            // All rows are merged into one object, so a key present in several rows keeps the
            // value from the last row.
            for (HashMap<Integer, String> row : rows) {
                for (HashMap.Entry<Integer, String> pair : row.entrySet()) {
                    Integer key = pair.getKey();
                    String value = pair.getValue();
                    datatableJSON.put(key.toString(), value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datatableJSON;
    }

    @Override
    public void setValue(String value) {
        ArrayList<HashMap<Integer, String>> datatableList = new ArrayList<>();
        try {
            JSONObject datatableJSON = new JSONObject(value);
            // names() is null for an empty object, so "{}" gives an empty row list.
            if (datatableJSON.names() != null) {
                HashMap<Integer, String> row = new HashMap<>();
                // All keys go into a single row: {"1":"a","2":"b"} becomes one row {1=a, 2=b}.
                for (int i = 0; i < datatableJSON.names().length(); i++) {
                    String key = datatableJSON.names().optString(i);
                    row.put(Integer.parseInt(key), datatableJSON.getString(key));
                }
                datatableList.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.setRows(datatableList);
    }

}
