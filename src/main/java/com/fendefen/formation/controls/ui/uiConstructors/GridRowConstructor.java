/*
 * Parses a grid row's JSON into a list of row names and a list of GridItem column descriptions.
 * Parsing is done once for the base JSON and once per entry of the inherited languageDataHashMap,
 * so each language keeps separate list objects. changeLanguage later copies a language's row
 * names, column names, choice labels and lookup options into the base lists in place. Code holding
 * the lists from getGridRows or getGridColumns therefore sees the translated content without
 * fetching them again.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import com.fendefen.formation.classes.GridItem;
import com.fendefen.formation.classes.LanguageData;
import com.fendefen.formation.classes.LookupOption;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridRowConstructor extends RowConstructor {
  private Boolean canAddRows;
  private ArrayList<String> gridRows;
  public ArrayList<GridItem> gridColumns;
  public int originalRowNo;

  public GridRowConstructor(JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);
    canAddRows = getAddRowsFromJSON(jsonObject);
    gridRows = getRowsFromJSON(jsonObject);
    // originalRowNo records how many rows the base JSON defined; later language changes refill
    // gridRows but do not update it.
    originalRowNo = gridRows.size();
    gridColumns = getColsFromJSON(jsonObject);
    JSONObject languageListJSON = jsonObject.optJSONObject("languages");

    // The "Original" entry holds its own copy parsed from the base JSON. Other languages parse their
    // own JSON under "languages", which must be present whenever such a language exists.
    for (Map.Entry<String, LanguageData> entry : languageDataHashMap.entrySet()) {
      String language = entry.getKey();
      LanguageData languageData = entry.getValue();
      if (!language.equals("Original")) {
        languageData.gridRows = getRowsFromJSON(languageListJSON.optJSONObject(language));
        languageData.gridColumns = getColsFromJSON(languageListJSON.optJSONObject(language));
      } else {
        languageData.gridRows = getRowsFromJSON(jsonObject);
        languageData.gridColumns = getColsFromJSON(jsonObject);
      }
    }
  }


  public Boolean getCanAddRows() {
    return canAddRows;
  }

  public ArrayList<GridItem> getGridColumns() {
    return gridColumns;
  }

  public ArrayList<String> getGridRows() {
    return gridRows;
  }

  /**
   * Rows may be added unless "option.addRows" is explicitly false; a missing "option" also allows
   * it.
   */
  private boolean getAddRowsFromJSON(JSONObject jsonObject) {
    JSONObject optionJSON = jsonObject.optJSONObject("option");
    if ( optionJSON != null) {
      return optionJSON.optBoolean("addRows", true);
    } else {
      return true;
    }
  }
  /**
   * languageJSON must not be null, since it is dereferenced directly. Each element of "grid_rows"
   * adds its "name", or "" when that key is missing.
   */
  private ArrayList<String>  getRowsFromJSON(JSONObject languageJSON) {
    ArrayList<String> gridRows = new ArrayList<>();
    JSONObject rowOptionJSON = languageJSON.optJSONObject("option");
    if (rowOptionJSON != null) {
      JSONArray rowArray = rowOptionJSON.optJSONArray("grid_rows");
      if (rowArray != null) {
        int rowArrayLength = rowArray.length();
        for (int i = 0; i < rowArrayLength; i++) {
          JSONObject rowJSON = rowArray.optJSONObject(i);
          gridRows.add(rowJSON.optString("name"));
        }
      }
    }
    return gridRows;
  }

  /**
   * Each column object becomes a GridItem, and missing keys take org.json defaults: "" for
   * strings, false, 0, and NaN for the id. isReadOnly is copied from this constructor at parse
   * time.
   */
  private ArrayList<GridItem> getColsFromJSON(JSONObject languageJSON) {
    ArrayList<GridItem> gridColumns = new ArrayList<>();
    JSONObject gridOptionJSON = languageJSON.optJSONObject("option");
    if (gridOptionJSON != null) {
      JSONArray columnArray = gridOptionJSON.optJSONArray("grid_columns");
      if (columnArray != null) {
        int columnArrayLength = columnArray.length();
        for (int i = 0; i < columnArrayLength; i++) {
          JSONObject columnJSON = columnArray.optJSONObject(i);
          GridItem gridItem = new GridItem();
          gridItem.name = columnJSON.optString("name");
          gridItem.type = columnJSON.optString("type");
          gridItem.hasFormula = columnJSON.optBoolean("hasFormula");
          gridItem.ref=columnJSON.optString("ref");
          gridItem.sum=columnJSON.optBoolean("sum");
          gridItem.rule=columnJSON.optInt("rule");
          gridItem.output=columnJSON.optString("output");
          gridItem.defaultVisibility = columnJSON.optString("defaultVisibility");
          gridItem.colID = columnJSON.optDouble("id");
          gridItem.isReadOnly = this.isReadOnly();

          // An empty visibility defaults to "Show".
          if (gridItem.defaultVisibility.equals("")) gridItem.defaultVisibility = "Show";
          if (gridItem.hasFormula) {
            gridItem.formula = columnJSON.optString("formula");
          }
          // The "currency" option must be an ISO 4217 code that Currency.getInstance accepts, or
          // it throws IllegalArgumentException. The column stores that currency's symbol, not the
          // code.
          if (gridItem.type.equals("currency")) {
            JSONObject currencyOptionJSON = columnJSON.optJSONObject("option");
            if (currencyOptionJSON != null) {
              Currency currency = Currency.getInstance(currencyOptionJSON.optString("currency"));
              gridItem.currency = currency.getSymbol();
            }
          } else if (gridItem.type.equals("selectGroup")) {
            gridItem.selectGroupChildren = new ArrayList<>();
            JSONArray childrenArray = columnJSON.optJSONArray("child");
            if (childrenArray != null) {
              int childrenArrayLength = childrenArray.length();
              for (int j = 0; j < childrenArrayLength; j++) {
                JSONObject childJSON = childrenArray.optJSONObject(j);
                gridItem.selectGroupChildren.add(childJSON.optString("label"));
              }
            }
          } else if (gridItem.type.equals("lookup")) {
            gridItem.selectGroupChildren = new ArrayList<>();
            gridItem.lookupOptions = new ArrayList<LookupOption>();
            JSONArray childrenArray = columnJSON.optJSONArray("child");
            JSONObject optionsJSON = columnJSON.optJSONObject("option");

            if ((childrenArray != null)) {
              int childrenArrayLength = childrenArray.length();
              for (int j = 0; j < childrenArrayLength; j++) {
                JSONObject childJSON = childrenArray.optJSONObject(j);
                JSONObject optionJSON = optionsJSON.optJSONObject(String.valueOf(j));
                // children without a matching lookup option are skipped
                if (optionJSON != null) {
                  LookupOption lookupOption = new LookupOption();
                  lookupOption.info1 = optionJSON.optString("info1");
                  lookupOption.info2 = optionJSON.optString("info2");
                  lookupOption.info3 = optionJSON.optString("info3");
                  gridItem.lookupOptions.add(lookupOption);
                  gridItem.selectGroupChildren.add(childJSON.optString("label"));
                }
              }
            }
          }
          gridColumns.add(gridItem);
        }
      }
    }
    return gridColumns;
  }

  @Override
  public void changeLanguage(String language) {
    super.changeLanguage(language);
    LanguageData languageData = languageDataHashMap.get(language);
    if (languageData != null) {
      // The base row list is cleared before it is refilled. The "Original" language entry keeps
      // its own copy, so it is not changed by this.
      gridRows.clear();
      gridRows.addAll(languageData.gridRows);
      for (int i = 0; i < gridColumns.size(); i ++) {
        GridItem gridItem = gridColumns.get(i);
        gridItem.name = languageData.gridColumns.get(i).name;
        if (gridItem.selectGroupChildren != null) {
          // Clearing these lists does not touch the language data, because each parse created
          // separate list objects for every column.
          gridItem.selectGroupChildren.clear();
          gridItem.selectGroupChildren.addAll(languageData.gridColumns.get(i).selectGroupChildren);
        }
        if (gridItem.lookupOptions != null) {
          gridItem.lookupOptions.clear();
          gridItem.lookupOptions.addAll(languageData.gridColumns.get(i).lookupOptions);
        }
      }
    }
  }
}
