package com.fendefen.formation.classes;

import android.view.View;

import com.fendefen.formation.enums.SummaryType;

/**
 * What a row sends its observers (the summaries) when its value changes: the value, where it comes
 * from, and whether a summary should count it.
 */
public class UpdateInfo {

    private final String value;
    private final String tag;
    private final SummaryType summaryType;
    private final boolean include;
    private final String currencyCode;
    private final String label;

    /**
     * A row is counted while it is visible, or when it is set to be included even if hidden.
     */
    public UpdateInfo(String value, String tag, SummaryType summaryType, boolean includeIfHidden, int currentVisibility, String currencyCode, String label) {
        this.value = value;
        this.tag = tag;
        this.summaryType = summaryType;
        // A visible row always counts. INVISIBLE and GONE rows count only when includeIfHidden is
        // set.
        this.include = includeIfHidden || currentVisibility == View.VISIBLE;
        this.currencyCode = currencyCode;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }

    public SummaryType getSummaryType() {
        return summaryType;
    }

    public boolean isInclude() {
        return include;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLabel() {
        return label;
    }
}
