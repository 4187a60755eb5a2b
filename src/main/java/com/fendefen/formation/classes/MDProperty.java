/*
 * Holds one property's address and contact fields and builds them from stored form answers.
 * returnProperty resolves each answer's metadata description through a freshly opened
 * DatabaseHelper and copies the answer value into the field whose label matches. Each lookup
 * stands alone, and the helper is closed after each one. UPRN has no matching description in the
 * switch, so it is filled only through its setter. The class is Serializable, so a built property
 * can travel between Android components.
 */
package com.fendefen.formation.classes;

import android.content.Context;

import com.fendefen.formation.helpers.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class MDProperty implements Serializable {

    private String AddressLine1;
    private String AddressLine2;
    private String AddressLine3;
    private String City;
    private String Postcode;
    private String UPRN;
    private String Name;
    private String Email;
    private String Telephone;
    private Boolean Active;

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return AddressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        AddressLine3 = addressLine3;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getUPRN() {
        return UPRN;
    }

    public void setUPRN(String UPRN) {
        this.UPRN = UPRN;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }

    public static MDProperty returnProperty(ArrayList<FormSetMetaValue> fsMetaValues, Context context) {
        MDProperty mdProperty = new MDProperty();
        for (FormSetMetaValue metaValue : fsMetaValues) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            // An answer whose helper fails to open is skipped, and close is not called for it.
            if (dbHelper.open()) {
                String description = dbHelper.getMetaDataById(metaValue.getMetaDataId()).getDescription();
                // This label set differs from the person model's: it adds Name and the address
                // parts, so a description of "First Name" is ignored here.
                switch (description) {
                    case "Address Line 1":
                        mdProperty.setAddressLine1(metaValue.getValue());
                        break;
                    case "Address Line 2":
                        mdProperty.setAddressLine2(metaValue.getValue());
                        break;
                    case "Address Line 3":
                        mdProperty.setAddressLine3(metaValue.getValue());
                        break;
                    case "City":
                        mdProperty.setCity(metaValue.getValue());
                        break;
                    case "Postcode":
                        mdProperty.setPostcode(metaValue.getValue());
                        break;
                    case "Name":
                        mdProperty.setName(metaValue.getValue());
                        break;
                    case "Email":
                        mdProperty.setEmail(metaValue.getValue());
                        break;
                    case "Telephone":
                        mdProperty.setTelephone(metaValue.getValue());
                        break;
                }
                dbHelper.close();
            }
        }
        // Active is always set to true, independent of the answers.
        mdProperty.setActive(true);
        return mdProperty;
    }
}
