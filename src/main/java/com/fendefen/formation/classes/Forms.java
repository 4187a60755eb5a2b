/*
 * Carries the fields of a form request: security data, a method name marked with the FormMethod
 * annotation, parent and own form IDs, company and user IDs, and an active flag.
 */
package com.fendefen.formation.classes;

import com.fendefen.formation.enums.FormMethod;
import com.fendefen.formation.serviceClasses.Security;

/* Data class representation of a form. */
public class Forms {
    /**
     * Starts as a fresh Security object, so getSecurity is non-null unless setSecurity is given
     * null.
     */
    private Security Security = new Security();
    @FormMethod
    private String Method;
    /**
     * The IDs read 0 and Active reads false until they are set.
     */
    private int ParentFormID;
    private int FormID;
    private int CompanyID;
    private int UserID;
    private boolean Active;


    public com.fendefen.formation.serviceClasses.Security getSecurity() {
        return Security;
    }

    public void setSecurity(com.fendefen.formation.serviceClasses.Security security) {
        Security = security;
    }

    @FormMethod
    public String getMethod() {
        return Method;
    }

    /**
     * Callers should pass one of the strings that FormMethod allows.
     */
    public void setMethod(@FormMethod String method) {
        Method = method;
    }

    public int getParentFormID() {
        return ParentFormID;
    }

    public void setParentFormID(int parentFormID) {
        ParentFormID = parentFormID;
    }

    public int getFormID() {
        return FormID;
    }

    public void setFormID(int formID) {
        FormID = formID;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public boolean isActive() {
        return Active;
    }

    public void setActive(boolean active) {
        Active = active;
    }
}
