/*
 * Shows one saved section: the Paragraph extra supplies the title "Section→Subsection", each part
 * passed through GuideContents.canonicalTitle, and a list whose only row is the paragraph text.
 */
package com.briralor.dev.picudoctor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Activity showing one saved section, the Paragraph handed on as the Intent extra "Paragraph".
 */
public class ParagraphsListView extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paragraphs_list_view);

        // The extra must be present; if it is missing the cast yields null and reading
        // para.section throws.
        Paragraph para = (Paragraph)getIntent().getSerializableExtra("Paragraph");
        GuideContents g = GuideContents.getInstance();
        setTitle(g.canonicalTitle(para.section) + "\u2192" + g.canonicalTitle(para.subsection));

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simplerow, new String[] { para.text }));
    }
}
