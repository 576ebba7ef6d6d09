package com.briralor.dev.picudoctor;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * A saved section of the guide, made from a stored line "section$subsection$text" and handed to
 * ParagraphsListView as the Intent extra "Paragraph".
 */
public class Paragraph implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String section;
	public final String subsection;
	public final String text;

	/** The flag is taken as the callers give it; nothing reads it back. */
	public Paragraph(String dataline, boolean flag) {
		// Split as FavouritesView splits the same line.
		String[] parts = dataline.split( Pattern.quote("$") );
		section = parts[0];
		subsection = parts[1];
		text = parts[2];
	}
}
