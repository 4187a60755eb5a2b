/*
 * Turns a company's metadata JSON into nine form-set meta values, each tagged with a fixed number
 * from 1 to 9 and the given form set ID. Unlike the building and person classes, its JSON keys are
 * display-style names with spaces and capitals, such as "Company Name" and "Registration No.".
 * These keys must match the reply exactly.
 */
package com.fendefen.formation.serviceClasses.metaDataService;

import com.fendefen.formation.classes.FormSetMetaValue;

import java.util.ArrayList;

import org.json.JSONObject;

public class CompanyMetaValues {

    private FormSetMetaValue name;
    private FormSetMetaValue addressLine1;
    private FormSetMetaValue addressLine2;
    private FormSetMetaValue addressLine3;
    private FormSetMetaValue city;
    private FormSetMetaValue postcode;
    private FormSetMetaValue email;
    private FormSetMetaValue telephone;
    private FormSetMetaValue registrationNo;

    private ArrayList<FormSetMetaValue> metavalues = new ArrayList<>();

    public CompanyMetaValues(JSONObject metaData, int formSetId){

        // A key spelled differently from the reply raises no error: optString returns an empty
        // string and the value is stored blank.
        this.name = new FormSetMetaValue(1, formSetId, metaData.optString("Company Name"));
        this.addressLine1 = new FormSetMetaValue(2, formSetId, metaData.optString("Address Line 1"));
        this.addressLine2 = new FormSetMetaValue(3, formSetId, metaData.optString("Address Line 2"));
        this.addressLine3 = new FormSetMetaValue(4, formSetId, metaData.optString("Address Line 3"));
        this.city = new FormSetMetaValue(5, formSetId, metaData.optString("City"));
        this.postcode = new FormSetMetaValue(6, formSetId, metaData.optString("Postcode"));
        this.email = new FormSetMetaValue(7, formSetId, metaData.optString("Email"));
        this.telephone = new FormSetMetaValue(8, formSetId, metaData.optString("Telephone"));
        this.registrationNo = new FormSetMetaValue(9, formSetId, metaData.optString("Registration No."));

        this.metavalues.add(this.name);
        this.metavalues.add(this.addressLine1);
        this.metavalues.add(this.addressLine2);
        this.metavalues.add(this.addressLine3);
        this.metavalues.add(this.city);
        this.metavalues.add(this.postcode);
        this.metavalues.add(this.email);
        this.metavalues.add(this.telephone);
        this.metavalues.add(this.registrationNo);

    }

    /**
     * Returns the internal list in declaration order, name first and registration number last.
     */
    public ArrayList<FormSetMetaValue> getMetavalues() {
        return metavalues;
    }
}
