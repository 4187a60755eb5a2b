package com.fendefen.formation.classes.conditionalLogic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.fendefen.formation.controls.data.RowData;
import com.fendefen.formation.controls.data.misc.Form;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a form's conditions compare row values and how condition groups combine them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConditionalLogicTest {
    private final Form form = new Form(12);

    /** Rows are added in control id order, as binarySearch needs. */
    private RowData row(double id, String type, String value) {
        RowData row = new RowData();
        row.controlId = id;
        row.rowTag = "r" + (int) id;
        row.type = type;
        row.value = value;
        row.currentVisibility = View.VISIBLE;
        form.formDataArrayList.add(row);
        return row;
    }

    /** The row tagged tag compared with a fixed number, or with stateTest when value is NaN. */
    private static Condition fixed(String tag, String type, double value, String stateTest) {
        Condition c = new Condition();
        c.controlTag = tag;
        c.controlA = "null";
        c.controlB = "null";
        c.type = type;
        c.value = value;
        c.stateTest = stateTest;
        c.activateIfHidden = false;
        return c;
    }

    private boolean eval(String tag, String type, double value) {
        return form.logic.evalCondition(fixed(tag, type, value, null));
    }

    @Test
    public void rowValueAgainstFixedValue() {
        row(1, "numeric", "12");
        row(2, "multiSelectGroup", "1,3");
        row(3, "radioGroup", "-1");
        row(4, "input", "");
        row(5, "textarea", "roof leak at gable");
        row(6, "checkGroup", "");

        assertTrue(eval("r1", ">", 10));
        assertFalse(eval("r1", "<", 10));
        assertTrue(eval("r1", ">=", 12));
        assertFalse(eval("r1", "<=", 11));
        assertTrue(eval("r1", "EQUALS", 12));
        assertFalse(eval("r1", "NOT", 12));
        assertTrue(eval("r1", "NOT", 5));
        assertTrue(eval("r1", "<>", 5));
        assertFalse(eval("r1", "<>", 12));
        // a list of choices equals only its largest item, and is NOT whatever it does not equal
        assertTrue(eval("r2", "EQUALS", 3));
        assertFalse(eval("r2", "EQUALS", 1));
        assertFalse(eval("r2", "NOT", 3));
        assertTrue(eval("r2", "NOT", 1));
        // nothing chosen (-1) is no answer, so it is NOT nothing either; an empty row fails every test
        assertFalse(eval("r3", "NOT", 0));
        assertFalse(eval("r4", "NOT", 5));
        // NaN as the value: the row is tested against the condition's state text
        assertTrue(form.logic.evalCondition(fixed("r5", "HAS", Double.NaN, "leak")));
        assertFalse(form.logic.evalCondition(fixed("r5", "HAS", Double.NaN, "gutter")));
        // two texts that are no numbers are equal only when they are the same text
        assertFalse(form.logic.evalCondition(fixed("r5", "EQUALS", Double.NaN, "gutter")));
        assertTrue(form.logic.evalCondition(fixed("r5", "NOT", Double.NaN, "gutter")));
        assertTrue(form.logic.evalCondition(fixed("r6", "EQUALS", Double.NaN, "0")));
        assertFalse(form.logic.evalCondition(fixed("r6", "EQUALS", Double.NaN, "1")));

        // the fixed number is written with a dot whatever the device's language
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertTrue(eval("r1", "EQUALS", 12));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void hiddenRowsCountOnlyWhenTheConditionSaysSo() {
        row(1, "numeric", "12").currentVisibility = View.GONE;
        Condition c = fixed("r1", "EQUALS", 12, null);
        assertFalse(form.logic.evalCondition(c));
        c.activateIfHidden = true;
        assertTrue(form.logic.evalCondition(c));
    }

    @Test
    public void twoRowsCompareTheirTextExactly() {
        row(1, "multiSelectGroup", "1,3");
        row(2, "multiSelectGroup", "1,3");
        RowData other = row(3, "multiSelectGroup", "3,1");
        Condition c = fixed(null, "EQUALS", 0, null);
        c.controlA = "1";
        c.controlB = "2";
        assertTrue(form.logic.evalCondition(c));
        c.controlB = "3";
        assertFalse(form.logic.evalCondition(c));
        c.type = "NOT";
        assertTrue(form.logic.evalCondition(c));
        other.currentVisibility = View.GONE;
        assertFalse(form.logic.evalCondition(c));
        // a row the form does not have gives no value, and no value meets no test
        c.controlB = "9";
        assertFalse(form.logic.evalCondition(c));
    }

    private static ConditionChain leaf(int conditionId) {
        ConditionChain chain = new ConditionChain();
        chain.conditionId = conditionId;
        return chain;
    }

    private static ConditionChain nested(ConditionBranch branch) {
        ConditionChain chain = new ConditionChain();
        chain.MyConditions = branch;
        return chain;
    }

    private static ConditionBranch branch(int operator, ConditionChain... chains) {
        ConditionBranch branch = new ConditionBranch();
        branch.operator = operator;
        branch.conditions.addAll(java.util.Arrays.asList(chains));
        return branch;
    }

    @Test
    public void groupsCombineTheirConditionsByOperator() {
        row(1, "numeric", "12");
        Condition met = fixed("r1", ">", 10, null);
        met.conditionId = 1;
        Condition unmet = fixed("r1", "<", 10, null);
        unmet.conditionId = 2;
        form.formConditions.add(met);
        form.formConditions.add(unmet);
        ConditionalLogic logic = form.logic;

        assertTrue(logic.evalConditionTree(branch(0, leaf(1))));
        assertFalse(logic.evalConditionTree(branch(0, leaf(1), leaf(2))));
        assertTrue(logic.evalConditionTree(branch(1, leaf(2), leaf(1))));
        assertFalse(logic.evalConditionTree(branch(1, leaf(2))));
        // nested groups
        assertTrue(logic.evalConditionTree(branch(0, leaf(1), nested(branch(1, leaf(2), leaf(1))))));
        assertFalse(logic.evalConditionTree(branch(1, leaf(2), nested(branch(0, leaf(1), leaf(2))))));
        // a condition the form does not have is not met
        assertFalse(logic.evalConditionTree(branch(0, leaf(1), leaf(99))));
        assertTrue(logic.evalConditionTree(branch(1, leaf(99), leaf(1))));
        // empty groups, and an operator that is neither AND nor OR
        assertTrue(logic.evalConditionTree(branch(0)));
        assertFalse(logic.evalConditionTree(branch(1)));
        assertFalse(logic.evalConditionTree(branch(2, leaf(1))));
    }
}
