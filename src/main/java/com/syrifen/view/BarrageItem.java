/*
 * Holds the data of one barrage entry: its owning layout, sender, content, optional extra strings,
 * image URL and tag, and its width and height. It also has a position that is set after
 * construction.
 */
package com.syrifen.view;

class BarrageItem{
	final BarrageLayout layout;
	String sender;
	String content;
	String extra;
	String imageUrl;
	String subExtra;
	String tag;
	int width;
	int height;
	/**
	 * Assigned only through setPosition; neither constructor sets it, so it starts at 0.
	 */
	int position;
	
	/**
	 * Short form: extra, subExtra and tag stay null.
	 */
	public BarrageItem(BarrageLayout layout, String sender, String content, String imageUrl, int width, int height) {
		this.layout = layout;
		this.sender = sender;
		this.content = content;
		this.imageUrl = imageUrl;
		this.width = width;
		this.height = height;
	}
	
	public BarrageItem(BarrageLayout layout, String sender, String content, String extra, String imageUrl, String subExtra, String tag, int width, int height) {
		this.layout = layout;
		this.sender = sender;
		this.content = content;
		this.extra = extra;
		this.imageUrl = imageUrl;
		this.subExtra = subExtra;
		this.tag = tag;
		this.width = width;
		this.height = height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getHeight() {
		return height;
	}
}
