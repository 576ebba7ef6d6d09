/*
 * Shows a fixed table of weight-based doses and energies and recomputes it when a weight is
 * entered. onCreate binds one TextView per item and fills each with a styled line whose result
 * reads 0.0. It then attaches an editor-action listener to the weight field. When the keyboard's
 * Go action fires with a parseable number, the listener stores it in weight and rewrites every
 * line from it. Most lines are a fixed factor times the weight, and three use a cap or a weight
 * threshold instead; the menu only hides the settings item.
 */
package com.briralor.dev.picudoctor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Besides weight, it keeps no state of its own; all view references live in onCreate's locals and
 * are captured by the listener.
 */
public class CalculatorView extends ActionBarActivity {

	/**
	 * Last weight parsed from the field, in the per-kg units the labels use; it stays 0.0 until
	 * the first valid Go action and keeps its previous value when a later entry fails to parse.
	 */
	public double weight;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_calculator_view);
        
        // Each lookup must find a TextView in activity_calculator_view; these same locals receive
        // both the placeholder text here and the computed text in the listener.
        TextView adrenaline = (TextView)findViewById(R.id.adrenaline);
        TextView adenosine = (TextView)findViewById(R.id.adenosine);
        TextView amiodarone = (TextView)findViewById(R.id.amiodarone);
        TextView atropine = (TextView)findViewById(R.id.atropine);
        TextView natriumbicarbonate = (TextView)findViewById(R.id.natriumbicarbonate);
        TextView calciumgluconate10 = (TextView)findViewById(R.id.calciumgluconate10);
        TextView magnesiumsulfate50 = (TextView)findViewById(R.id.magnesiumsulfate50);
        TextView metaraminol = (TextView)findViewById(R.id.metaraminol);
        TextView defibrillation_s = (TextView)findViewById(R.id.defibrillation_s);
        TextView defibrillation_a = (TextView)findViewById(R.id.defibrillation_a);
        TextView diazepam = (TextView)findViewById(R.id.diazepam);
        TextView midazolam = (TextView)findViewById(R.id.midazolam);
        TextView phenytoin30 = (TextView)findViewById(R.id.phenytoin30);
        TextView phenobarbitone2 = (TextView)findViewById(R.id.phenytoin2);
        TextView mannitol = (TextView)findViewById(R.id.mannitol);
        TextView nacl = (TextView)findViewById(R.id.nacl);
        TextView suxamethonium = (TextView)findViewById(R.id.suxamethonium);
        TextView rocuronium = (TextView)findViewById(R.id.rocuronium);
        TextView vecuronium = (TextView)findViewById(R.id.vecuronium);
        TextView fentanyl = (TextView)findViewById(R.id.fentanyl);
        TextView ketamine = (TextView)findViewById(R.id.ketamine);
        TextView propofol = (TextView)findViewById(R.id.propofol);
		
        // res is set to 0.0 before each line, so every label first shows its rule with a 0.0
        // result, e.g. "Adrenaline iv 1:10000 [0.1 ml/kg] 0.0 ml", until a weight is entered.
        double res;
        
        res = 0.0;
        // Each line is HTML with four font spans: item name, per-kg rule in brackets, result and
        // unit. Html.fromHtml turns it into styled text, and res is appended in Double's string
        // form, so whole numbers still show a decimal such as 0.0.
        String txt = "<font color='#000000'>Adrenaline iv 1:10000</font> <font color='#999999'>[0.1 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
        adrenaline.setText(Html.fromHtml(txt));
        
        res = 0.0;
        txt = "<font color='#000000'>Adenosine iv</font> <font color='#999999'>[100 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
        adenosine.setText(Html.fromHtml(txt));        
        
        res = 0.0;
        txt = "<font color='#000000'>Amiodarone iv</font> <font color='#999999'>[5 mg/ml]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        amiodarone.setText(Html.fromHtml(txt));
                
        
        res = 0.0;
        txt = "<font color='#000000'>Atropine iv</font> <font color='#999999'>[20 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
        atropine.setText(Html.fromHtml(txt));        
        
        res = 0.0;
        txt = "<font color='#000000'>Natriumbicarbonate 8.4% iv</font> <font color='#999999'>[1 mmol/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
        natriumbicarbonate.setText(Html.fromHtml(txt));        
        
 
        res = 0.0;
        txt = "<font color='#000000'>Calciumgluconate 10% iv</font> <font color='#999999'>[0.5 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
        calciumgluconate10.setText(Html.fromHtml(txt));        
        
        res = 0.0;
        txt = "<font color='#000000'>Magnesiumsulfate 50% iv</font> <font color='#999999'>[0.2 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
        magnesiumsulfate50.setText(Html.fromHtml(txt));        
        
        res = 0.0;
        txt = "<font color='#000000'>Metaraminol iv</font> <font color='#999999'>[10 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
        metaraminol.setText(Html.fromHtml(txt));           
        
        res = 0.0;
        txt = "<font color='#000000'>Defibrillation, synchronized</font> <font color='#999999'>[1 J/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> J</font>";
        defibrillation_s.setText(Html.fromHtml(txt));             
        
        res = 0.0;
        txt = "<font color='#000000'>Defibrillation, asynchron</font> <font color='#999999'>[4 J/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> J</font>";
        defibrillation_a.setText(Html.fromHtml(txt));                     
        
        res = 0.0;
        txt = "<font color='#000000'>Diazepam iv</font> <font color='#999999'>[0.1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        diazepam.setText(Html.fromHtml(txt));   
        
        res = 0.0;
        txt = "<font color='#000000'>Midazolam iv</font> <font color='#999999'>[0.1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        midazolam.setText(Html.fromHtml(txt));           
        
        res = 0.0;
        txt = "<font color='#000000'>Phenytoin iv over 30 min</font> <font color='#999999'>[20 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        phenytoin30.setText(Html.fromHtml(txt));   
        
        res = 0.0;
        txt = "<font color='#000000'>Phenobarbitone iv over 2 hrs</font> <font color='#999999'>[20 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        phenobarbitone2.setText(Html.fromHtml(txt));    
        
        res = 0.0;
        txt = "<font color='#000000'>Mannitol iv</font> <font color='#999999'>[0.5 g/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> g</font>";
        mannitol.setText(Html.fromHtml(txt));   
        
        
        res = 0.0;
        txt = "<font color='#000000'>NaCl 3% iv</font> <font color='#999999'>[3 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
        nacl.setText(Html.fromHtml(txt));          
        
        
        res = 0.0;
        // The bracket is empty, so this line shows no per-kg rule; the listener chooses the factor
        // from the weight instead.
        txt = "<font color='#000000'>Suxamethonium iv</font> <font color='#999999'>[]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        suxamethonium.setText(Html.fromHtml(txt));         
        
        
        res = 0.0;
        txt = "<font color='#000000'>Rocuronium iv</font> <font color='#999999'>[1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        rocuronium.setText(Html.fromHtml(txt));          
                
        
        res = 0.0;
        txt = "<font color='#000000'>Vecuronium iv</font> <font color='#999999'>[0.1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        vecuronium.setText(Html.fromHtml(txt));          
        
        
        res = 0.0;
        txt = "<font color='#000000'>Fentanyl iv</font> <font color='#999999'>[2 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
        fentanyl.setText(Html.fromHtml(txt));          
        
        
        res = 0.0;
        txt = "<font color='#000000'>Ketamine iv</font> <font color='#999999'>[2 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        ketamine.setText(Html.fromHtml(txt));          
        
        
        res = 0.0;
        txt = "<font color='#000000'>Propofol iv</font> <font color='#999999'>[2 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
        propofol.setText(Html.fromHtml(txt));          
        
		
		setTitle("Calculator");    
        
        // The weight field must exist in the layout; its listener is the only place the table is
        // recomputed.
        EditText weightTextfield = (EditText) findViewById(R.id.weightTextfield);
        weightTextfield.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Stays false for other actions, an empty field or an entry that is no number,
				// leaving the event to the framework's default handling.
				boolean handled = false;
				
				// Read before the action check, so this runs on every editor action, including
				// ones that are then ignored.
				String weightText = weightTextfield.getText().toString();
				
				
				// Only Go with non-empty text recomputes; any other action id, or an empty field,
				// falls through to return false with the table unchanged.
				if(actionId == EditorInfo.IME_ACTION_GO && weightText.length()>0)
				{
					
					// The entry is parsed as a double, the type of every product, so 12.3 kg gives
					// 246.0 mg of phenytoin with no float error carried in.
					try {
						// Double.valueOf trims surrounding whitespace and also accepts negative
						// numbers; there is no range check, so -5 gives -0.5 ml of adrenaline
						// below.
						weight = Double.valueOf(weightText);
					} catch(NumberFormatException exc) {
						// A failed parse returns false before any label changes, so the table
						// keeps its previous numbers and weight its previous value.
						return handled;
					}
					
					// Set only after a successful parse; true tells the framework the Go action
					// was consumed.
					handled = true;
					
			        double res;
			        
			        // Results are plain double arithmetic with no rounding, so a shown value can
			        // carry a long binary fraction rather than a tidy decimal.
			        res = 0.1 * weight;
			        String txt = "<font color='#000000'>Adrenaline iv 1:10000</font> <font color='#999999'>[0.1 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
			        adrenaline.setText(Html.fromHtml(txt));
			        
			        // 100 per kg, e.g. 12 kg gives 1200.0 mcg.
			        res = 100 * weight;
			        txt = "<font color='#000000'>Adenosine iv</font> <font color='#999999'>[100 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
			        adenosine.setText(Html.fromHtml(txt));        
			        
			        res = 5 * weight;
			        txt = "<font color='#000000'>Amiodarone iv</font> <font color='#999999'>[5 mg/ml]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        amiodarone.setText(Html.fromHtml(txt));
			                
			        
			        // Linear up to 30 kg and capped at 600 above it; both branches meet at 30 kg
			        // (20 * 30 = 600), so 25 kg gives 500.0 and 45 kg gives 600.0.
			        res = (weight<=30) ? 20 * weight : 600;
			        txt = "<font color='#000000'>Atropine iv</font> <font color='#999999'>[20 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
			        atropine.setText(Html.fromHtml(txt));        
			        
			        
			        // Factor 1: the result equals the weight, e.g. 12 kg gives 12.0 ml.
			        res = weight;
			        txt = "<font color='#000000'>Natriumbicarbonate 8.4% iv</font> <font color='#999999'>[1 mmol/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
			        natriumbicarbonate.setText(Html.fromHtml(txt));        
			        
			 
			        // Capped at 20 from 40 kg up, 0.5 per kg below, e.g. 30 kg gives 15.0; at 40
			        // kg both branches give 20.
			        res = (weight>=40) ? 20 : 0.5 * weight;
			        txt = "<font color='#000000'>Calciumgluconate 10% iv</font> <font color='#999999'>[0.5 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
			        calciumgluconate10.setText(Html.fromHtml(txt));        
			        
			        res = 0.2 * weight;
			        txt = "<font color='#000000'>Magnesiumsulfate 50% iv</font> <font color='#999999'>[0.2 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
			        magnesiumsulfate50.setText(Html.fromHtml(txt));        
			        
			        // e.g. 12 kg gives 120.0 mcg.
			        res = 10 * weight;
			        txt = "<font color='#000000'>Metaraminol iv</font> <font color='#999999'>[10 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
			        metaraminol.setText(Html.fromHtml(txt));           
			        
			        // Equals the weight, so 12 kg gives 12.0 J.
			        res = weight;
			        txt = "<font color='#000000'>Defibrillation, synchronized</font> <font color='#999999'>[1 J/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> J</font>";
			        defibrillation_s.setText(Html.fromHtml(txt));             
			        
			        // Four per kg, e.g. 12 kg gives 48.0 J, four times the synchronized line.
			        res = 4 * weight;
			        txt = "<font color='#000000'>Defibrillation, asynchron</font> <font color='#999999'>[4 J/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> J</font>";
			        defibrillation_a.setText(Html.fromHtml(txt));                     
			        
			        // Diazepam and midazolam share the 0.1 per kg factor, so both lines always
			        // show the same number.
			        res = 0.1 * weight;
			        txt = "<font color='#000000'>Diazepam iv</font> <font color='#999999'>[0.1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        diazepam.setText(Html.fromHtml(txt));   
			        
			        res = 0.1 * weight;
			        txt = "<font color='#000000'>Midazolam iv</font> <font color='#999999'>[0.1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        midazolam.setText(Html.fromHtml(txt));           
			        
			        // Phenytoin and phenobarbitone share the 20 per kg factor, e.g. 12 kg gives
			        // 240.0 mg on both lines.
			        res = 20 * weight;
			        txt = "<font color='#000000'>Phenytoin iv over 30 min</font> <font color='#999999'>[20 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        phenytoin30.setText(Html.fromHtml(txt));   
			        
			        res = 20 * weight;
			        txt = "<font color='#000000'>Phenobarbitone iv over 2 hrs</font> <font color='#999999'>[20 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        phenobarbitone2.setText(Html.fromHtml(txt));    
			        
			        // e.g. 12 kg gives 6.0 g.
			        res = 0.5 * weight;
			        txt = "<font color='#000000'>Mannitol iv</font> <font color='#999999'>[0.5 g/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> g</font>";
			        mannitol.setText(Html.fromHtml(txt));   
			        
			        
			        // e.g. 12 kg gives 36.0 ml.
			        res = 3 * weight;
			        txt = "<font color='#000000'>NaCl 3% iv</font> <font color='#999999'>[3 ml/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> ml</font>";
			        nacl.setText(Html.fromHtml(txt));          
			        
			        
			        // The factor depends on weight: 2 per kg below 10 kg and 1 per kg from 10 kg,
			        // e.g. 9 kg gives 18.0 and 10 kg gives 10.0.
			        res = (weight>=10) ? 1 * weight : 2* weight;
			        txt = "<font color='#000000'>Suxamethonium iv</font> <font color='#999999'>[]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        suxamethonium.setText(Html.fromHtml(txt));         
			        
			        
			        // Rocuronium equals the weight, and vecuronium below is a tenth of it.
			        res = weight;
			        txt = "<font color='#000000'>Rocuronium iv</font> <font color='#999999'>[1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        rocuronium.setText(Html.fromHtml(txt));          
			                
			        
			        res = 0.1 * weight;
			        txt = "<font color='#000000'>Vecuronium iv</font> <font color='#999999'>[0.1 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        vecuronium.setText(Html.fromHtml(txt));          
			        
			        
			        // Fentanyl, ketamine and propofol all use 2 per kg, so 12 kg shows 24.0 on
			        // each line, in mcg for fentanyl and mg for the other two.
			        res = 2 * weight;
			        txt = "<font color='#000000'>Fentanyl iv</font> <font color='#999999'>[2 mcg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mcg</font>";
			        fentanyl.setText(Html.fromHtml(txt));          
			        
			        
			        res = 2 * weight;
			        txt = "<font color='#000000'>Ketamine iv</font> <font color='#999999'>[2 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        ketamine.setText(Html.fromHtml(txt));          
			        
			        
			        res = 2 * weight;
			        txt = "<font color='#000000'>Propofol iv</font> <font color='#999999'>[2 mg/kg]</font> <font color='#99CCCC'>"+res+"</font> <font color='#999999'> mg</font>";
			        propofol.setText(Html.fromHtml(txt));          
			        
				}
				
				// Reached with true after a full recompute, or with false when the action was not
				// Go or the field was empty.
				return handled;
			}
			
		});
        

    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calculator_view, menu);
        // The settings item is hidden so it cannot be chosen; action_settings must be in
        // menu_calculator_view, since findItem returns null otherwise.
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Consumes the settings item without doing anything; every other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
