/*
 * Lists the user's saved sections from the app-private file favs.txt and lets the user open or
 * remove one. onCreate reads the file into favs, builds a parallel names list of display titles
 * through GuideContents, and shows names under a header that counts the entries. A tap turns the
 * matching stored line into a Paragraph and starts ParagraphsListView with it. A long press drops
 * the entry from both lists and rewrites the whole file. The two lists must stay index-aligned,
 * and each list position is one past its entry because of the header.
 */
package com.briralor.dev.picudoctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class FavouritesView extends ActionBarActivity {
	
	private ListView mainListView ;  
	/**
	 * Built over names itself, so removing from names and then calling notifyDataSetChanged
	 * updates the rows.
	 */
	private  ArrayAdapter<String> listAdapter ;   	
	    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourites_view);
        
        
        final ArrayList<String> favs = new ArrayList<String>();  
        
        // File layout is an int count followed by that many modified-UTF strings. A missing or
        // short file is caught here: a missing file leaves the list empty, and entries read before
        // a failure are kept.
        try (FileInputStream input = openFileInput("favs.txt")) {
            DataInputStream din = new DataInputStream(input);
            int sz = din.readInt();
            for(int i=0; i<sz; i++) {
            	String line = din.readUTF();
            	favs.add(line);
            }
        } catch(IOException exc) {
        	exc.printStackTrace();
        }
        
        
        final ArrayList<String> names = new ArrayList<String>();  
        GuideContents g = GuideContents.getInstance();
        for(String dataline: favs) {
        	// Each stored line must split on a literal $ into at least three parts, or the
        	// indexing below throws; only the first two parts build the title.
        	String[] parts = dataline.split( Pattern.quote("$") );
        	
        	String section = parts[0];
        	String subsection = parts[1];
        	String text = parts[2];
        	
        	String title = g.canonicalTitle(section) + "\u2192" + g.canonicalTitle(subsection);
        	names.add(title);
        }

        final TextView textView = new TextView(this.getApplicationContext());
        textView.setTextColor(Color.BLACK);
        // With 0 entries the header shows an empty-list hint, 1 entry reads in the singular and
        // more in the plural, e.g. "3 saved sections".
        if(favs.size() == 0)
        	textView.setText("Your quick access list is empty. Add some sections to see them here");
        else if(favs.size() == 1)
        	textView.setText(favs.size()+" saved section");
        else
        	textView.setText(favs.size()+" saved sections");
  
        
        // Find the ListView resource.   
        mainListView = ( ListView )findViewById( R.id.listView );  
        // The header occupies list position 0, which is why both listeners subtract 1 from the
        // position.
        mainListView.addHeaderView(textView);
        
        // Create ArrayAdapter using the names list.  
        listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, names);  
        
        // Set the ArrayAdapter as the ListView's adapter.  
        mainListView.setAdapter( listAdapter );   
        
        setTitle("Quick access list");
        
        
    	mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position 0 is the header view
				if(position < 1)
					return;
	
				// The raw stored line, not the shown title, is what builds the Paragraph.
				String dataline = favs.get(position-1);
				
				Paragraph para = new Paragraph(dataline, false);
				
	            Intent myIntent = new Intent(v.getContext(), ParagraphsListView.class);
	            myIntent.putExtra("Paragraph", para);
               	startActivity(myIntent);
			}
		});

    	
        mainListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				// Returning true consumes the long press, so no tap follows it; the header
				// position returns false instead.
				return onLongListItemClick(v,pos,id);
			}
			
			protected boolean onLongListItemClick(View v, int pos, long id) {
				// position 0 is the header view
				if(pos < 1)
					return false;
				
				// Removing the same index from both lists keeps titles and stored lines aligned
				// for later taps.
				favs.remove(pos-1);
				names.remove(pos-1);
				
				FavouritesView.this.listAdapter.notifyDataSetChanged();
				
				
	            // The whole list is rewritten in the count-then-strings layout the reader
	            // expects, private to this app.
                try (FileOutputStream output = openFileOutput("favs.txt", MODE_PRIVATE)) {
	            	DataOutputStream dout = new DataOutputStream(output);
	            	// The file is written after the in-memory removal, so when the write succeeds
	            	// it matches favs exactly.
	            	dout.writeInt(favs.size());
	            	for(String line: favs)
	            		dout.writeUTF(line);
	            	dout.flush();
	            	
	            	
	                // The header count is refreshed only if the write did not throw; on failure
	                // the rows change but the header keeps the old count.
	                if(favs.size() == 0)
	                	textView.setText("Your quick access list is empty. Add some sections to see them here");
	                else if(favs.size() == 1)
	                	textView.setText(favs.size()+" saved section");
	                else
	                	textView.setText(favs.size()+" saved sections");
	                
	            	
	            } catch(IOException exc) {
	            	exc.printStackTrace();
	            }

				
				return true;
			}
    	});

   }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favourites_view, menu);
        
        // Both menus inflate into the same Menu; action_settings must be in one of them, or
        // findItem returns null.
        getMenuInflater().inflate(R.menu.delete_list_items_actions, menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        
    	
    	// Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            res = true;
        } else {
        	// Remove only shows a hint dialog about long-pressing; the actual deletion happens in
        	// the long-click listener.
        	if(id == R.id.action_remove) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	builder.setMessage("Remove items from the list by long-pressing them.");
	        	builder.setCancelable(true);
	        	builder.setPositiveButton("OK",
	        				new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
	        				});
	        	    
	        	AlertDialog alert = builder.create();
	        	alert.show();
        	}
        	// Every item other than settings, Remove included, still reaches the superclass, and
        	// its result is returned.
        	res = super.onOptionsItemSelected(item);
        }
        
        return res; 
    }
}
