/*
 * Robolectric tests that drive CalculatorView through its weight field. Each test starts a fresh
 * activity in open(), types a weight and fires an editor action through enter(), then reads the
 * row text with row(). The expected strings fix each row as a label, its rule in brackets, the
 * computed dose and its unit. They also show which inputs and actions leave the weight and the
 * rows unchanged.
 */
package com.briralor.dev.picudoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorViewTest {

    /**
     * Every drug and defibrillation row that the first test checks for a zero dose before any
     * weight is entered.
     */
    private static final int[] ROWS = { R.id.adrenaline, R.id.adenosine, R.id.amiodarone,
            R.id.atropine, R.id.natriumbicarbonate, R.id.calciumgluconate10,
            R.id.magnesiumsulfate50, R.id.metaraminol, R.id.defibrillation_s,
            R.id.defibrillation_a, R.id.diazepam, R.id.midazolam, R.id.phenytoin30,
            R.id.phenytoin2, R.id.mannitol, R.id.nacl, R.id.suxamethonium, R.id.rocuronium,
            R.id.vecuronium, R.id.fentanyl, R.id.ketamine, R.id.propofol };

    private CalculatorView activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(CalculatorView.class).setup().get();
    }

    private String row(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text before firing the action, so the handler sees the new weight; the action code
     * decides whether that weight is applied.
     */
    private void enter(String weight, int action) {
        EditText field = (EditText) activity.findViewById(R.id.weightTextfield);
        field.setText(weight);
        field.onEditorAction(action);
    }

    @Test
    public void opensWithEveryRowAtZero() {
        assertEquals("Calculator", activity.getTitle().toString());
        for (int id : ROWS)
            assertTrue(row(id), row(id).matches(".+ \\[.*\\] 0\\.0 \\w+"));
        assertEquals("Adrenaline iv 1:10000 [0.1 ml/kg] 0.0 ml", row(R.id.adrenaline));
        assertEquals("Propofol iv [2 mg/kg] 0.0 mg", row(R.id.propofol));
    }

    @Test
    public void goComputesEveryRowWithItsRule() {
        enter("25", EditorInfo.IME_ACTION_GO);
        assertEquals(25.0, activity.weight, 0);
        assertEquals("Adrenaline iv 1:10000 [0.1 ml/kg] 2.5 ml", row(R.id.adrenaline));
        assertEquals("Atropine iv [20 mcg/kg] 500.0 mcg", row(R.id.atropine));
        assertEquals("Calciumgluconate 10% iv [0.5 ml/kg] 12.5 ml", row(R.id.calciumgluconate10));
        assertEquals("Suxamethonium iv [] 25.0 mg", row(R.id.suxamethonium));
        assertEquals("Propofol iv [2 mg/kg] 50.0 mg", row(R.id.propofol));

        enter("45", EditorInfo.IME_ACTION_GO);
        // At 45 kg the plain per-kg rules would give 900 mcg and 22.5 ml, so these expectations
        // fix upper limits of 600 mcg and 20 ml.
        assertEquals("Atropine iv [20 mcg/kg] 600.0 mcg", row(R.id.atropine));
        assertEquals("Calciumgluconate 10% iv [0.5 ml/kg] 20.0 ml", row(R.id.calciumgluconate10));

        enter("9", EditorInfo.IME_ACTION_GO);
        // The rule changes between 9 and 10 kg: 9 kg gives 2 mg/kg, while 10 and 25 kg give 1
        // mg/kg.
        assertEquals("Suxamethonium iv [] 18.0 mg", row(R.id.suxamethonium));
        enter("10", EditorInfo.IME_ACTION_GO);
        assertEquals("Suxamethonium iv [] 10.0 mg", row(R.id.suxamethonium));

        // A decimal weight carries no float error into the products.
        enter("12.3", EditorInfo.IME_ACTION_GO);
        assertEquals("Phenytoin iv over 30 min [20 mg/kg] 246.0 mg", row(R.id.phenytoin30));
        assertEquals("Adenosine iv [100 mcg/kg] 1230.0 mcg", row(R.id.adenosine));
    }

    @Test
    public void emptyFieldNoNumberOrAnotherActionChangesNothing() {
        enter("20", EditorInfo.IME_ACTION_GO);
        // Blank text, a lone dot and the DONE action must all leave the weight at 20, so
        // adrenaline stays at 0.1 × 20 = 2.0 ml.
        enter("", EditorInfo.IME_ACTION_GO);
        enter(".", EditorInfo.IME_ACTION_GO);
        enter("30", EditorInfo.IME_ACTION_DONE);
        assertEquals(20.0, activity.weight, 0);
        assertEquals("Adrenaline iv 1:10000 [0.1 ml/kg] 2.0 ml", row(R.id.adrenaline));
    }

    @Test
    public void settingsItemIsHidden() {
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertFalse(bar.getMenu().findItem(R.id.action_settings).isVisible());
    }
}
