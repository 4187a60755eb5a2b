/*
 * Turns a building's metadata JSON into eight form-set meta values, one per field, each tagged
 * with a fixed number from 15 to 22 and the given form set ID. The constructor does all the work,
 * and getMetavalues returns the list in the order the fields are declared.
 */
package com.fendefen.formation.serviceClasses.metaDataService;

import com.fendefen.formation.classes.FormSetMetaValue;

import java.util.ArrayList;

import org.json.JSONObject;

public class BuildingMetaValues {

    private FormSetMetaValue name;
    private FormSetMetaValue addressLine1;
    private FormSetMetaValue addressLine2;
    private FormSetMetaValue addressLine3;
    private FormSetMetaValue city;
    private FormSetMetaValue postcode;
    private FormSetMetaValue email;
    private FormSetMetaValue telephone;

    private ArrayList<FormSetMetaValue> metavalues = new ArrayList<>();

    public BuildingMetaValues(JSONObject metaData, int formSetId){

        // optString yields an empty string for a missing key, so every field is always created,
        // left blank when the reply lacks it.
        this.name = new FormSetMetaValue(15, formSetId, metaData.optString("name"));
        this.addressLine1 = new FormSetMetaValue(16, formSetId, metaData.optString("addressLine1"));
        this.addressLine2 = new FormSetMetaValue(17, formSetId, metaData.optString("addressLine2"));
        this.addressLine3 = new FormSetMetaValue(18, formSetId, metaData.optString("addressLine3"));
        this.city = new FormSetMetaValue(19, formSetId, metaData.optString("city"));
        this.postcode = new FormSetMetaValue(20, formSetId, metaData.optString("postcode"));
        this.email = new FormSetMetaValue(21, formSetId, metaData.optString("email"));
        this.telephone = new FormSetMetaValue(22, formSetId, metaData.optString("telephone"));

        this.metavalues.add(this.name);
        this.metavalues.add(this.addressLine1);
        this.metavalues.add(this.addressLine2);
        this.metavalues.add(this.addressLine3);
        this.metavalues.add(this.city);
        this.metavalues.add(this.postcode);
        this.metavalues.add(this.email);
        this.metavalues.add(this.telephone);

    }

    /**
     * Returns the internal list itself rather than a copy, so changes made by the caller show here
     * too.
     */
    public ArrayList<FormSetMetaValue> getMetavalues() {
        return metavalues;
    }
}
