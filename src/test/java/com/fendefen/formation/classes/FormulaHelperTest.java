/*
 * Checks how FormulaHelper picks references out of grid formulas and plain text: braced, bracketed
 * and bare names count, numbers do not, and text references repeated later are kept once, in
 * first-seen order.
 */
package com.fendefen.formation.classes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class FormulaHelperTest {
    private final FormulaHelper helper = new FormulaHelper();

    @Test
    public void gridFormulaSplitsIntoItsReferences() {
        assertEquals(Arrays.asList("{Qty}", "[_price]", "rate"),
                helper.getRefsFromFormula("({Qty}*[_price])-rate"));
    }

    @Test
    public void numbersAreNoReferences() {
        // Both 99 and 2.5 are numeric literals, so only [_a] remains.
        assertEquals(Arrays.asList("[_a]"), helper.getRefsFromFormula("99*[_a]+2.5"));
    }

    @Test
    public void textReferencesAreTakenOnce() {
        assertEquals(Arrays.asList("{a}", "[b]"), helper.getRefsFromText("Total {a} of [b] and {a}"));
    }

    /**
     * The timeout fails the test instead of hanging if a stray closing brace keeps the text scan
     * from moving on.
     */
    @Test(timeout = 5000)
    public void aClosingTagBeforeTheFirstReferenceIsPassedOver() {
        assertEquals(Arrays.asList("{a}"), helper.getRefsFromText("x}{a}"));
        assertEquals(Arrays.asList("{a}"), helper.getRefsFromText("x}y{a}"));
    }
}
