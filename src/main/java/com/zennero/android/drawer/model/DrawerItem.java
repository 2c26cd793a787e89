/*
 * An immutable holder: the constructor sets all four fields and only getters follow, so a row's
 * values cannot change once it is built.
 */
package com.zennero.android.drawer.model;

/**
 * One drawer row: title, icon drawable id and an optional counter.
 */
public class DrawerItem {

	private String title;
	private int icon;
	/**
	 * The count is plain text, and its visibility is a separate flag that nothing here derives
	 * from the count.
	 */
	private String count;
	private boolean counterVisible;

	public DrawerItem(String title, int icon, boolean counterVisible, String count) {
		this.title = title;
		this.icon = icon;
		this.counterVisible = counterVisible;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public String getCount() {
		return count;
	}

	public boolean isCounterVisible() {
		return counterVisible;
	}
}
