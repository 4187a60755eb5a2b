/*
 * Copies a document row's description, id and file name from its "option" object into a Document.
 */
package com.fendefen.formation.controls.ui.uiConstructors;

import com.fendefen.formation.classes.Document;

import org.json.JSONObject;

public class DocumentRowConstructor extends RowConstructor {
  private Document document = new Document();
  public DocumentRowConstructor (JSONObject jsonObject, Integer formID) {
    super(jsonObject, formID);
    // The row JSON must contain "option"; optJSONObject returns null otherwise, and the reads
    // below would throw.
    JSONObject optionJSON = jsonObject.optJSONObject("option");
    document.description = optionJSON.optString("description");
    document.docID = optionJSON.optInt("id");
    document.fileName = optionJSON.optString("name");
  }

  public Document getDocument() {
    return document;
  }
}
