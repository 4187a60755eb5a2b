/*
 * Request details for creating media rows: company, user, row count, location, and a Security
 * object that the constructor always creates. With default Gson, the JSON keys are spelled exactly
 * as the fields are declared, and Integer fields left null are dropped from the output.
 */
package com.fendefen.formation.classes.mediaUpload;

import com.fendefen.formation.serviceClasses.Security;

public class MediaRowsCreate
{
    private Integer CompanyId;
    private String Location;
    private Integer NoOfRows;
    private Integer UserId;
    private Security Security;

    public MediaRowsCreate()
    {
        Security = new Security();
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(Integer companyId) {
        CompanyId = companyId;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    public Integer getNoOfRows() {
        return NoOfRows;
    }

    public void setNoOfRows(Integer noOfRows) {
        NoOfRows = noOfRows;
    }

    public Security getSecurity() {
        return Security;
    }

    public void setSecurity(Security security) {
        Security = security;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
