/*
 * Builds a Form's rows from a JSON structure stored in the database. generateTree first reads the
 * form-level label, lock flag, condition groups and language tables. It then turns each entry of
 * form_fields into a RowDataInfo, a RowData and a RowConstructor through the factories, and files
 * them into the Form's lists and maps. Subform rows recurse into a new Form. Each Conditional
 * entry is split by its conditionGroupId: -1 entries become select conditions, numbered by one
 * running counter shared by rows and grid columns, and all others become ordinary conditions.
 * Language names go into the static Form.languages list, which is shared by every form.
 */
package com.fendefen.formation.controls.data.misc;

import android.content.Context;

import com.google.gson.Gson;
import com.fendefen.formation.classes.FormStructure;
import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.conditionalLogic.Condition;
import com.fendefen.formation.classes.conditionalLogic.ConditionBranch;
import com.fendefen.formation.classes.conditionalLogic.ConditionTree;
import com.fendefen.formation.classes.conditionalLogic.ItemConditions;
import com.fendefen.formation.classes.conditionalLogic.SelectCondition;
import com.fendefen.formation.classes.conditionalLogic.SelectItemConditions;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.SummaryRowData;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.factories.AbstractFactory;
import com.fendefen.formation.controls.factories.Manufactory;
import com.fendefen.formation.controls.ui.uiConstructors.CounterRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.GridRowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.RowConstructor;
import com.fendefen.formation.controls.ui.uiConstructors.VerticalGridRowConstructor;
import com.fendefen.formation.enums.ActionType;
import com.fendefen.formation.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateFormTree {

    /**
     * Used only to open a DatabaseHelper on each fetch.
     */
    private final Context context;

    public GenerateFormTree(Context _context){
        this.context = _context;
    }

    /**
     * Returns an empty JSONObject if the database cannot be opened, no structure has this id, or
     * the stored text fails to parse. generateTree then finds no form_fields and adds no rows,
     * leaving formName empty and submissionLock false.
     */
    private JSONObject fetchFormStructure(int formStructureId) {
        JSONObject jsonStructure = new JSONObject();

        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        if (databaseHelper.open()) {

            try {
                FormStructure formStructure = databaseHelper.getFormStructureById(formStructureId);

                if (formStructure != null) {
                    jsonStructure = new JSONObject(formStructure.getStructureJSON());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any failure above is caught, so an opened database is closed on both the success and
            // the failure path.
            databaseHelper.close();

        }

        return jsonStructure;

    }

    /**
     * Fills newForm in place, so newForm.formStructureId must already be set. The method calls
     * itself once for each subform row it meets.
     */
    public void generateTree(Form newForm){

        JSONObject formJSON = fetchFormStructure(newForm.formStructureId);

        newForm.formName = formJSON.optString("label");
        newForm.submissionLock = formJSON.optBoolean("submissionLock");

        // form_fields must be an object keyed by control ids. Each key is parsed as a double
        // below, so a non-numeric key throws.
        JSONObject formStructure = (JSONObject)formJSON.opt("form_fields");

        if (formStructure != null) {

            // A missing form_parent_id defaults to "0", which marks a top-level form. Only
            // top-level forms get the submit button and the "Original" language. Only subforms
            // prefix their item tags.
            int parentId = Integer.parseInt(formJSON.optString("form_parent_id", "0"));

            if (parentId == 0) {
                try {
                    // The synthetic submit row goes under key "0", replacing any entry already
                    // there. It gets the largest possible int as its order.
                    JSONObject submitButton = new JSONObject();
                    submitButton.put("type", "submitButton");
                    submitButton.put("order", Integer.MAX_VALUE);
                    formStructure.put("0", submitButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Condition groups are parsed before any row, so they are on the form before the rows
            // are built.
            newForm.conditionGroupList =  addConditionsGroupsForForm(formJSON.optJSONArray("conditionGroups"));


            // Boxed Integer is immutable, so increments inside addSelectConditionsForFormItem are
            // lost; the caller advances this counter by the number of ids each call returns.
            Integer selectConditionId = 0;

            // Each name in languages is a language key. Its value maps row keys to that row's
            // translations, as read by getLanguagesForRow.
            JSONObject languages = formJSON.optJSONObject("languages");
            if (languages != null) {
                if (languages.names() != null) {

                    if (parentId == 0) {
                        Form.languages.add("Original");
                    }

                    for (int l = 0; l < languages.names().length(); l++) {
                        // The contains check stops a subform from adding a language that the
                        // parent form or an earlier subform already added to the shared static
                        // list.
                        if (!Form.languages.contains(languages.names().optString(l))) {
                            Form.languages.add(languages.names().optString(l));
                        }
                    }
                }
            }

            int iterationCount = 0;

            JSONArray formKeys = formStructure.names();
            // names() is null when form_fields is empty, so the loop then runs zero times.
            if (formKeys != null) iterationCount = formKeys.length();

            for (int i = 0; i < iterationCount; i++) {

                String key = formKeys.optString(i);
                Double colID = Double.parseDouble(key);
                String itemTag = "";

                // A subform tagged "sub" gives key "5" the tag "sub[5]". In a top-level form the
                // tag is just "5".
                if (parentId != 0) {
                    itemTag = (formJSON.optString("tag") + "[" + key + "]");
                } else {
                    itemTag = key;
                }

                JSONObject formItem = formStructure.optJSONObject(key);

                //Construct Languages
                JSONObject itemLanguages = getLanguagesForRow(key, languages);

                try {
                    // The per-language translations are attached to the item JSON under
                    // "languages", so the factories below receive them.
                    formItem.put("languages", itemLanguages);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The same array goes to both parsers. Each one keeps only the entries on its side
                // of the conditionGroupId -1 split.
                JSONArray conditionsArray = formItem.optJSONArray("Conditional");
                ItemConditions conditionsForItemObj = addConditionsForFormItem(conditionsArray, itemTag);
                SelectItemConditions selectConditionsForItemObj = addSelectConditionsForFormItem(conditionsArray, itemTag, selectConditionId);
                // If earlier rows used select ids 0 and 1, the counter is 2 when this call starts.
                // If this row adds two ids (2 and 3), the counter leaves here as 4.
                selectConditionId += selectConditionsForItemObj.selectConditionIds.size();

                newForm.formConditions.addAll(conditionsForItemObj.conditionsForItem);
                newForm.selectConditions.addAll(selectConditionsForItemObj.selectConditionsForItem);

                RowDataInfo rowDataInfo = null;

                rowDataInfo = Manufactory.getFactory("dataInfo").
                        getRowDataInfo(formItem, colID,
                                conditionsForItemObj.uniqueConditionGroupIds,
                                selectConditionsForItemObj.selectConditionIds,
                                itemTag, formItem.optString("ref"), formItem.optInt("order")
                        );

                String rowType = formItem.optString("type");

                AbstractFactory rowDataFactory = Manufactory.getFactory("rowdata");
                AbstractFactory rowUIFactory = Manufactory.getFactory("rowui");

                // The same rowType string picks both the data class and the UI constructor. The
                // casts to SummaryRowData and GridRowData further down rely on the data factory
                // returning those types for summary and grid rows.
                RowData rowData = rowDataFactory.getRowData(rowType, rowDataInfo);
                RowConstructor rowUI = rowUIFactory.getRowConstructor(rowType, formItem, newForm.formStructureId);

                rowUI.setItemTag(itemTag);
                // The control id comes from the same key that gave colID above.
                rowUI.setControlId(Double.parseDouble(key));

                // Rows of an already submitted form are built read-only.
                if (newForm.submitted) rowUI.setReadOnly(true);

                rowData.setParentForm(newForm);

                // Counter rows and rows hidden by default are not shown in the form display

                if (!(rowUI instanceof CounterRowConstructor)
                        && !(formItem.optString("defaultVisibility").equals("Hide"))
                ) {
                    newForm.visibleUIItemArrayList.add(rowUI);
                }
                else
                {
                    //Add the item to invisibileItems list
                    newForm.invisibleUIItemArrayList.add(rowUI);
                }
                // Every row's data is added here, whether its UI went to the visible or the
                // invisible list.
                newForm.formDataArrayList.add(rowData);

                // Summary rows are also kept in their own list

                if(rowType.contains("summary")){
                    newForm.summaryDataArrayList.add((SummaryRowData) rowData);
                }

                // Maps the row's ref to its tag. A later row with the same ref overwrites the
                // entry. Grid columns add "ref_columnRef" entries below.
                newForm.refToRowTagMap.put(rowUI.getRef(), itemTag);

                    // If this is a subForm, we need to make a new Form and create it's tree

                if (rowType.equals("subform")) {
                    // The subform's structure id comes from default_value, and optInt gives 0 if
                    // it is missing. The subform is fully built before the next row of this form
                    // is processed. Its rows go into subForm, not into newForm.
                    int subFormID = formItem.optInt("default_value");
                    Form subForm = new Form(subFormID);
                    subForm.rowTag = itemTag;
                    newForm.subForms.add(subForm);
                    generateTree(subForm);
                }

                    /*  Vertical grid rows: each column is added to the refMap
                        individually, using the reference format $GRIDROWREF_$COLUMNREF,
                        and the column conditions are stored on the GridRowData.
                    */

                else if (rowUI instanceof VerticalGridRowConstructor) {

                    VerticalGridRowConstructor verticalGridRowUI = (VerticalGridRowConstructor) rowUI;
                    GridRowData gridRowData = (GridRowData) rowData;

                    for (GridItem item : verticalGridRowUI.getGridColumns()) {
                        newForm.refToRowTagMap.put((verticalGridRowUI.getRef() + "_" + item.ref), itemTag);
                    }

                    // If the grid is a tab grid, it observes the item that controls the tab count

                    if(verticalGridRowUI.getControlIdForTabCount() != 0){
                        // A count id printed as "12.0" is cut to "12", and for a subform it
                        // becomes "sub[12]". This matches the tag format built for itemTag above,
                        // so getRowData is asked with the same key.
                        String controlIdForTab = String.valueOf(verticalGridRowUI.getControlIdForTabCount()).split("\\.")[0];
                        if (parentId != 0) {
                            controlIdForTab = (formJSON.optString("tag") + "[" + controlIdForTab + "]");
                        }
                        newForm.getRowData(controlIdForTab).addObserver(gridRowData);
                    }

                    JSONObject option = formItem.optJSONObject("option");

                    if (option != null) {
                        JSONArray gridColumns = option.optJSONArray("grid_columns");

                        if (gridColumns != null) {

                            // Columns in grid_columns are matched by position to getGridColumns().
                            // That list must hold the columns in the same order and have at least
                            // as many entries.
                            int colCount = gridColumns.length();

                            for (int j = 0; j < colCount; j++) {

                                JSONObject columnDir = gridColumns.optJSONObject(j);
                                GridItem gridItem = verticalGridRowUI.getGridColumns().get(j);
                                JSONArray conditionalsArray = columnDir.optJSONArray("Conditional");

                                if (conditionalsArray != null) {
                                    // Column conditions use the column's colID as their control tag

                                    ItemConditions conditionsForItem = addConditionsForFormItem(conditionalsArray, String.valueOf(gridItem.colID));
                                    // Grid column select conditions draw their ids from the same
                                    // counter as rows, so ids stay unique across the whole form.
                                    SelectItemConditions selectConditionsForItem = addSelectConditionsForFormItem(conditionalsArray, String.valueOf(gridItem.colID), selectConditionId);
                                    selectConditionId += selectConditionsForItem.selectConditionIds.size();
                                    gridRowData.gridConditions.addAll(conditionsForItem.conditionsForItem);
                                    gridRowData.selectGridConditions.addAll(selectConditionsForItem.selectConditionsForItem);
                                    // Both maps are keyed by the column's ref, while the
                                    // conditions' controlTag uses the column's colID.
                                    gridRowData.colIDConditionMap.put(gridItem.ref, conditionsForItem.uniqueConditionGroupIds);
                                    gridRowData.colIDSelectConditionMap.put(gridItem.ref, selectConditionsForItem.selectConditionIds);

                                }

                            }

                        }
                    }
                } //End Vertical Grid

                else if (rowUI instanceof GridRowConstructor){

                    GridRowConstructor gridRowUI = (GridRowConstructor) rowUI;

                    for (GridItem item : gridRowUI.getGridColumns()) {
                        // Horizontal grids only register their column refs. Their per-column
                        // conditions are not parsed here.
                        newForm.refToRowTagMap.put((gridRowUI.getRef() + "_" + item.ref), itemTag);
                    }

                } // End Horizontal Grid Logic

            } // End Row Processing

            // Finally, sort the ArrayLists to make sure they are in the order set.

            Collections.sort(newForm.visibleUIItemArrayList);
            // invisibleUIItemArrayList and summaryDataArrayList are not sorted and stay in key
            // iteration order.
            Collections.sort(newForm.formDataArrayList);
        } // End FormStructure != null
    }

    /**
     * Builds an object from language key to this row's translation. For {"fr": {"5": {...}}, "de":
     * {}} and tag "5", the result is {"fr": {...}}. The missing "de" entry yields null, and
     * org.json's put with a null value removes the key instead of storing it.
     */
    private JSONObject getLanguagesForRow(String tag, JSONObject allLanguages){
        JSONObject languageObject = new JSONObject();

        if (allLanguages != null && allLanguages.names() != null) {

            for (int l = 0; l < allLanguages.names().length(); l++) {
                String languageKey = allLanguages.names().optString(l);
                JSONObject language = allLanguages.optJSONObject(languageKey);

                try {
                    languageObject.put(languageKey, language.optJSONObject(tag));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return languageObject;
    }

    /**
     * A Condition is appended for every entry. This includes entries with conditionGroupId -1 and
     * entries whose parsing threw, which keep only the fields set before the exception.
     */
    private ItemConditions addConditionsForFormItem(JSONArray conditionsArray, String tag){

        ItemConditions itemConditions = new ItemConditions();

        if (conditionsArray != null) {
            for (int conditions = 0; conditions < conditionsArray.length(); conditions++) {
                Condition condition = new Condition();
                try {
                    // The entry is read as a string and parsed again, so each entry's text must be
                    // a JSON object.
                    JSONObject containerJSONObject = new JSONObject(conditionsArray.optString(conditions));
                    JSONObject val = new JSONObject(containerJSONObject.getString("condition"));

                    // A missing conditionGroupId reads as 0 through optInt, so such entries count
                    // as ordinary conditions.
                    if(containerJSONObject.optInt("conditionGroupId") != -1) {

                        condition.type = val.getString("type");
                        // state is stored as text. A non-numeric value throws
                        // NumberFormatException, which the catch below, limited to JSONException,
                        // does not handle.
                        condition.state = Integer.parseInt(val.getString("state"));
                        condition.stateTest = String.valueOf(condition.state);
                        condition.contains = val.optString("contains");
                        condition.activateIfHidden = containerJSONObject.optBoolean("activateIfHidden");

                        // stateTest keeps the numeric state only when contains reads as the text
                        // "null". Any other contains value, such as "abc", replaces it.
                        if(!condition.contains.equals("null")) condition.stateTest = condition.contains;
                        condition.controlTag = tag;
                        condition.controlA = val.optString("controlA", "null");
                        condition.controlB = val.optString("controlB", "null");

                        JSONArray valueList = containerJSONObject.optJSONArray("value");

                        for (int v = 0; v < valueList.length(); v++) {
                            // Each element of the entry's value array is stored as a string in
                            // updateList.
                            condition.updateList.add(valueList.get(v).toString());
                        }

                        condition.value = val.optDouble("value");
                        condition.conditionId = containerJSONObject.optInt("conditionId");

                        // Record each unique condition group id used by this item

                        if(!itemConditions.uniqueConditionGroupIds.contains(containerJSONObject.optInt("conditionGroupId"))){
                            // Entries with group ids 3, 3 and 5 leave the list as [3, 5], in
                            // first-seen order.
                            itemConditions.uniqueConditionGroupIds.add(containerJSONObject.optInt("conditionGroupId"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemConditions.conditionsForItem.add(condition);
            }
        }

        return itemConditions;
    }

    /**
     * Each array element wraps its group under "conditionGroup". Gson maps MyConditions onto a
     * ConditionBranch.
     */
    ArrayList<ConditionTree> addConditionsGroupsForForm(JSONArray conditionsTreeArray){

        ArrayList<ConditionTree> conditionList = new ArrayList<>();

        if(conditionsTreeArray != null) {

            Gson gson = new Gson();

            for(int j = 0; j < conditionsTreeArray.length(); j++) {

                JSONObject jsonObject = conditionsTreeArray.optJSONObject(j).optJSONObject("conditionGroup");

                ConditionTree condition = new ConditionTree();

                condition.conditionGroupId = jsonObject.optInt("conditionGroupId");
                condition.MyConditions = gson.fromJson(jsonObject.optJSONObject("MyConditions").toString(), ConditionBranch.class);

                ActionType action = null;

                // Any Action text other than these four leaves action null.
                switch (jsonObject.optString("Action")) {
                    case "Show":
                        action = ActionType.Show;
                        break;
                    case "Hide":
                        action = ActionType.Hide;
                        break;
                    case "Counter":
                        action = ActionType.Counter;
                        break;
                    case "UpdateSelectGroup":
                        action = ActionType.UpdateSelectGroup;
                        break;
                }

                condition.action = action;
                // ControlId must be present and numeric. A missing value reads as an empty string,
                // and parseDouble then throws.
                condition.controlToAction = Double.parseDouble(jsonObject.optString("ControlId"));

                conditionList.add(condition);

            }
        }

        return conditionList;

    }
    /**
     * Takes only entries with conditionGroupId -1 and numbers them from currentSelectConditionId.
     * Starting at 4 with two such entries gives ids [4, 5]. The target comes from the entry's
     * lowercase controlId, not from a group's ControlId.
     */
    SelectItemConditions addSelectConditionsForFormItem(JSONArray conditionsArray, String tag, Integer currentSelectConditionId){

        SelectItemConditions itemConditions = new SelectItemConditions();

        if (conditionsArray != null) {
            for (int conditions = 0; conditions < conditionsArray.length(); conditions++) {
                try {
                    JSONObject containerJSONObject = new JSONObject(conditionsArray.optString(conditions));
                    JSONObject val = new JSONObject(containerJSONObject.getString("condition"));

                    if(containerJSONObject.optInt("conditionGroupId") == -1) {

                        SelectCondition condition = new SelectCondition();

                        condition.type = val.getString("type");
                        condition.state = Integer.parseInt(val.getString("state"));
                        condition.stateTest = String.valueOf(condition.state);
                        condition.contains = val.optString("contains");

                        condition.activateIfHidden = containerJSONObject.optBoolean("activateIfHidden");

                        condition.controlToAction = containerJSONObject.optDouble("controlId");

                        if(!condition.contains.equals("null")) condition.stateTest = condition.contains;
                        condition.controlTag = tag;
                        condition.controlA = val.optString("controlA", "null");
                        condition.controlB = val.optString("controlB", "null");

                        JSONArray valueList = containerJSONObject.optJSONArray("value");

                        for (int v = 0; v < valueList.length(); v++) {
                            condition.updateList.add(valueList.get(v).toString());
                        }

                        condition.value = val.optDouble("value");
                        condition.conditionId = currentSelectConditionId;

                        itemConditions.selectConditionIds.add(currentSelectConditionId);
                        itemConditions.selectConditionsForItem.add(condition);

                        // This only rebinds the local parameter. The caller advances its own
                        // counter by the size of selectConditionIds.
                        currentSelectConditionId++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return itemConditions;
    }

}
