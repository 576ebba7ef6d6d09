package com.briralor.dev.picudoctor;

/**
 * Contents of the guide. Section and subsection names are stored in the favourites file in their
 * raw form; canonicalTitle turns them into the titles shown on screen.
 */
public class GuideContents {

	private static final GuideContents instance = new GuideContents();

	private GuideContents() {
	}

	public static GuideContents getInstance() {
		return instance;
	}

	/** "heart_failure" is shown as "Heart failure". */
	public String canonicalTitle(String name) {
		String title = name.replace('_', ' ');
		if(title.isEmpty())
			return title;
		return title.substring(0, 1).toUpperCase() + title.substring(1);
	}
}
