package com.ixravel.syrifen.entity;

/**
 * A text with its colour: word is the text, normal the colour ("#rrggbb").
 */
public class MyPropVipButtonModel {
	private String word;
	private String normal;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}
}
