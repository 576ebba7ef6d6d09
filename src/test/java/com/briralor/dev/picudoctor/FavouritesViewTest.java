/*
 * Robolectric tests for FavouritesView and its hand-off to ParagraphsListView. open() writes the
 * favourites file in the layout the activity reads and then starts the activity; text(), saved()
 * and longPress() read list rows, read the file back and fire the long-press listener. In every
 * case tested, position 0 of the list is a header row, so saved entries start at position 1. The
 * tests also check that this header ignores taps and long presses.
 */
package com.briralor.dev.picudoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesViewTest {

    /**
     * Stored lines in the form section$subsection$text, which Paragraph splits on the dollar sign.
     */
    private static final String HEART = "heart_failure$diuretics$Furosemide 1 mg/kg iv";
    private static final String SEPSIS = "sepsis$fluids$20 ml/kg bolus";

    private final Context context = RuntimeEnvironment.getApplication();
    private FavouritesView activity;
    private ListView list;

    private void open(String... lines) throws IOException {
        // With no lines nothing is written; the first test then expects the empty-list message.
        if (lines.length > 0) {
            // Layout: an int count followed by one writeUTF string per line; saved() reads it back
            // the same way.
            DataOutputStream out = new DataOutputStream(context.openFileOutput("favs.txt", Context.MODE_PRIVATE));
            out.writeInt(lines.length);
            for (String line : lines)
                out.writeUTF(line);
            out.close();
        }
        activity = Robolectric.buildActivity(FavouritesView.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listView);
    }

    private String text(int position) {
        // Asks the adapter for a fresh view of the position, with no view to reuse, and reads its
        // text.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private List<String> saved() throws IOException {
        DataInputStream in = new DataInputStream(context.openFileInput("favs.txt"));
        List<String> lines = new ArrayList<String>();
        for (int i = in.readInt(); i > 0; i--)
            lines.add(in.readUTF());
        in.close();
        return lines;
    }

    private boolean longPress(int position) {
        // Calls the listener directly with id 0 and returns its result, which is true when the
        // press was handled.
        return list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void headerAndRowsFollowTheFile() throws IOException {
        open();
        assertEquals("Quick access list", activity.getTitle().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Your quick access list is empty. Add some sections to see them here", text(0));

        open(HEART);
        assertEquals("1 saved section", text(0));
        // The underscore becomes a space and each part gets a capital first letter, with an arrow
        // joining them.
        assertEquals("Heart failure\u2192Diuretics", text(1));

        open(HEART, SEPSIS);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2 saved sections", text(0));
        assertEquals("Sepsis\u2192Fluids", text(2));
    }

    @Test
    public void tapOpensTheSavedSection() throws IOException {
        open(HEART, SEPSIS);
        // Position 2 is the second saved line, SEPSIS, because the header takes position 0.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParagraphsListView.class.getName(), intent.getComponent().getClassName());
        // The started Intent goes to a new ParagraphsListView, checking that the Paragraph extra
        // arrives: a title from section and subsection, and one row holding the text.
        ParagraphsListView paragraphs = Robolectric.buildActivity(ParagraphsListView.class, intent).setup().get();
        assertEquals("Sepsis\u2192Fluids", paragraphs.getTitle().toString());
        ListAdapter rows = ((ListView) paragraphs.findViewById(R.id.listView)).getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("20 ml/kg bolus", rows.getItem(0));
    }

    @Test
    public void longPressRemovesTheEntryFromListAndFile() throws IOException {
        open(HEART, SEPSIS);
        assertTrue(longPress(1));
        assertEquals(Arrays.asList(SEPSIS), saved());
        assertEquals("1 saved section", text(0));
        assertEquals("Sepsis\u2192Fluids", text(1));

        // After the first removal the remaining entry has moved up to position 1, so the same
        // position removes it.
        assertTrue(longPress(1));
        assertTrue(saved().isEmpty());
        // With the file empty, only the header row is left, now showing the empty message.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Your quick access list is empty. Add some sections to see them here", text(0));
    }

    @Test
    public void headerRowIgnoresTapAndLongPress() throws IOException {
        open(HEART);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(longPress(0));
        assertEquals(Arrays.asList(HEART), saved());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void removeItemExplainsLongPressAndSettingsIsHidden() {
        // Starts without calling open(), so no lines are written; the menu checks do not depend on
        // the file.
        activity = Robolectric.buildActivity(FavouritesView.class).setup().get();
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertFalse(bar.getMenu().findItem(R.id.action_settings).isVisible());

        // Selecting the remove item shows an alert whose message points to long-pressing.
        bar.getMenu().performIdentifierAction(R.id.action_remove, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Remove items from the list by long-pressing them.", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
