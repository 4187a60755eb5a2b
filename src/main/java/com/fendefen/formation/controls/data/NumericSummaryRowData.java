/*
 * Computes a number from a formula over other rows' values and publishes it as this row's value.
 * The constructor turns each formula reference into a key with getSafeKey, seeds it in variables,
 * values and hidden, then rewrites the formula with the same mapping so the keys match. Each
 * UpdateInfo reaching update is converted and stored by updateValues, then runFormula evaluates
 * the formula with exp4j, rounds it and hands it to sumValue and setValue, which notifies this
 * row's own observers. Changing the currency code replays the last update so its value is
 * converted again.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.classes.CurrencyExchange;
import com.fendefen.formation.classes.UpdateInfo;
import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.enums.SummaryType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class NumericSummaryRowData extends SummaryRowData {

    /**
     * Most recent update from a source row; null until update first runs, and only this one is
     * kept, so a currency change reconverts just the last source's value.
     */
    private UpdateInfo lastUpdateInfo;
    private String error = "";

    /**
     * The values "" and "null" both mean no currency: nothing is converted and getSaveValue adds
     * no suffix.
     */
    public String currencyCode = "";

    /**
     * Inputs to the expression, keyed by safe variable name; every formula reference starts at
     * 0.0.
     */
    HashMap<String, Double> values = new HashMap<>();
    /**
     * Per key, true when the last update for it was excluded and shouldAlert found it next to * or
     * /.
     */
    HashMap<String, Boolean> hidden = new HashMap<>();
    HashMap<String, String> labels = new HashMap<>();

    public NumericSummaryRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        setCurrencyCode(rowDataInfo.getCurrencyCode());
        for (String r : formulaHelper.getRefsFromFormula(formula)) {
            if (!variables.contains(getSafeKey(r)))
                variables.add(getSafeKey(r));
            values.put(getSafeKey(r), 0.0d);
            hidden.put(getSafeKey(r), false);
        }

        // Uses the same mapping as the keys, e.g. "{3}+[a]" becomes "_3+xa", so exp4j sees the
        // names it binds.
        formula = getSafeKey(formula);
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        // When called from the constructor lastUpdateInfo is still null, so nothing is recomputed
        // there.
        if (lastUpdateInfo != null) {
            updateValues();
            runFormula();
        }
    }

    public HashMap<String, Boolean> getHidden() {
        return hidden;
    }

    public HashMap<String, String> getLabels() {
        return labels;
    }

    public Map<String, Double> getValues() {
        return values;
    }

    public void setValues(HashMap<String, Double> values) {
        this.values = values;
    }

    /**
     * Saves as "value:code", e.g. "12.5:USD", the form setValue splits again.
     */
    public String getSaveValue() {
        if (currencyCode.equals("") || currencyCode.equals("null"))
            return value;
        return value + ":" + currencyCode;
    }

    @Override
    public void setValue(String value) {
        // Splits "12.5:USD" into value "12.5" and currency "USD", setting the field directly so
        // nothing is recomputed; unlike RowData.setValue this notifies even when the value is
        // unchanged.
        if (value.contains(":")) {
            currencyCode = value.split(":")[1];
            value = value.split(":")[0];
        }
        setValidByValue(value);
        this.value = value;
        checkDependencies();
        updateObservers();
    }

    @Override
    public void updateObservers() {
        // Carries the currency code so observing numeric summaries can convert this value.
        UpdateInfo updateInfo = new UpdateInfo(value, rowTag, SummaryType.NORMAL, includeIfHidden, currentVisibility, currencyCode, rowlabel);
        setChanged();
        notifyObservers(updateInfo);
    }

    @Override
    public ArrayList<String> getVariables() {
        return variables;
    }

    @Override
    public void setVariables(ArrayList<String> variables) {
        this.variables = variables;
    }

    /**
     * Needs lastUpdateInfo set; maps its tag to a formula ref. Any parse or rate failure is
     * printed and leaves the value at 0.
     */
    private void updateValues() {
        String ref = rowTagToRefMap.get(lastUpdateInfo.getTag());
        labels.put(ref, lastUpdateInfo.getLabel());
        boolean include = lastUpdateInfo.isInclude();
        double numericValue = 0d;
        boolean isHidden = false;
        if (include) {
            try {
                // No conversion when this row's code is empty or "null" or the source sent no code; an
                // empty source value counts as 0.
                if (currencyCode.equals("") || currencyCode.equals("null") || lastUpdateInfo.getCurrencyCode().equals("")) {
                    numericValue = lastUpdateInfo.getValue().equals("") ? Double.parseDouble("0.0") : Double.parseDouble(lastUpdateInfo.getValue());

                } else {
                    String currentCurrencyCode = currencyCode;
                    String originalCurrencyCode = lastUpdateInfo.getCurrencyCode();
                    double originalCurrencyRate = Double.parseDouble(CurrencyExchange.getExchangeByCode(originalCurrencyCode).getExchangeRate());
                    double currentCurrencyRate = Double.parseDouble(CurrencyExchange.getExchangeByCode(currentCurrencyCode).getExchangeRate());
                    // Converts through the ratio of the two rates: a source value of 10 at rate
                    // 2.0, read into a row at rate 4.0, gives 10 * 4.0 / 2.0 = 20.
                    double exchangeRate = currentCurrencyRate / originalCurrencyRate;
                    double originalValue = Double.parseDouble(lastUpdateInfo.getValue());
                    numericValue = originalValue * exchangeRate;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isHidden = shouldAlert(ref);
        }

        if (variables.contains(ref))
            hidden.put(ref, isHidden);

        // A tag that is itself a variable name wins over the mapped ref, so the value is stored
        // under the tag.
        if (variables.contains(lastUpdateInfo.getTag())) {
            ref = lastUpdateInfo.getTag();
        }

        // Only keys already in variables are written, so values gains no extra keys here.
        if(ref != null && variables.contains(ref))
            values.put(ref, numericValue);
    }

    /**
     * Takes the first index i of the ref and returns true if the character at i - 1 or at i + 1 is
     * * or /; for formula "_1*_2" and ref "_2", i is 3 and the '*' at 2 gives true.
     */
    private boolean shouldAlert(String refFromTag) {
        boolean alert = false;
        int i = formula.indexOf(refFromTag);
        if (i != 0) {
            char before = formula.charAt(i - 1);
            if (String.valueOf(before).equals("*") || String.valueOf(before).equals("/"))
                return true;
        }
        if (i != formula.length() - 1) {
            char after = formula.charAt(i + 1);
            if (String.valueOf(after).equals("*") || String.valueOf(after).equals("/"))
                return true;
        }
        return alert;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof UpdateInfo) {
            lastUpdateInfo = (UpdateInfo) arg;
            updateValues();
            // The constructor gives every variable a value, so this holds unless setValues or
            // setVariables swapped one collection.
            if (values.size() == variables.size())
                runFormula();
        }
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public void runFormula() {
        Expression e = new ExpressionBuilder(formula)
                .variables(new HashSet<String>(variables))
                .build()
                .setVariables(values);
        BigDecimal bigDecimal = BigDecimal.valueOf(0);
        // largest number of decimal places among the inputs, used to round the result
        int digits = -1;
        boolean isException = false;
        // A zero seen first sets digits to 0, and later values raise it to their longest decimal
        // part: inputs 1.5 and 2.25 end at 2, inputs 2 and 3 at 0.
        for (double d : values.values()) {

            if(d!=0  || digits>=0) {
                // Decimal part of the plain form without trailing zeros, e.g. 2.5 gives "5", 3.0
                // gives "0".
                String plain = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
                String dec = plain.contains(".") ? plain.split("\\.")[1] : "0";
                long decValue = Long.parseLong(dec);
                if (decValue == 0 && digits <= 0) {
                    digits = 0;
                } else {
                    int dLen = dec.length();
                    if (digits < dLen) {
                        digits = dLen;
                    }
                }
            } else {
                digits = 0;
            }
        }
        // round needs digits >= 0, which the loop ensures once values holds any entry.
        try {
            bigDecimal = BigDecimal.valueOf(round(e.evaluate(), digits));

        } catch (ArithmeticException e1) {
            // On an ArithmeticException from evaluate the message is kept in error and the row
            // shows a single space.
            isException = true;
            e1.printStackTrace();
            setError(e1.getMessage());
        }

        if (!isException) {
            setError("");
            try {
                double f = Double.parseDouble(bigDecimal.toPlainString());
                // A whole result is published without a decimal part, e.g. 5.0 becomes "5";
                // results outside the int range fail this test and keep the decimal form.
                int i = (int) f;

                if (f == i) {
                    sumValue.set(String.valueOf(i));
                    setValue(String.valueOf(i));
                } else {
                    // sumValue gets the plain text, while value gets BigDecimal.toString, which
                    // can use exponent notation.
                    sumValue.set(bigDecimal.toPlainString());
                    setValue(bigDecimal.toString());
                }
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        } else {
            sumValue.set(" ");
            setValue(" ");
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before HALF_UP, so round(2.675, 2) gives
     * 2.67 because 2.675 is stored slightly below it.
     */
    private double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
