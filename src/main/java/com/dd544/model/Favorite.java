/*
 * Plain bean for one stored favorite, as FavoriteDao returns it: the folder number, the lesson's
 * position inside that folder, and the title shown in the list.
 */
package com.dd544.model;

/**
 * 收藏的篇章：目录、篇章序号及标题
 */
public class Favorite {
	private int folder;
	private int position;
	private String title;

	public int getFolder() {
		return folder;
	}

	public void setFolder(int folder) {
		this.folder = folder;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
