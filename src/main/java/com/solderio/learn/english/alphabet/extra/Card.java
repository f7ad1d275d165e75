/*
 * Holds a card's id, picture resource and two names, fixed by the constructor; only the picture
 * resource id can be read back.
 */
package com.solderio.learn.english.alphabet.extra;

/**
 * One card of the home pager: its picture and the names it was listed with.
 */
public class Card {
	private int id;
	private int imgId;
	private String name;
	private String xmlName;

	public Card(int id, int imgId, String name, String xmlName) {
		this.id = id;
		this.imgId = imgId;
		this.name = name;
		this.xmlName = xmlName;
	}

	public int getImgId() {
		return imgId;
	}
}
