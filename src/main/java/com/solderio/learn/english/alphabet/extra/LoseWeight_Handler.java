/*
 * Keeps the list it is given; it overrides no DefaultHandler callback, so a parse using it leaves
 * the list as it was.
 */
package com.solderio.learn.english.alphabet.extra;

import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ContentPage's unused XML reader; no format is defined, so it adds nothing.
 */
public class LoseWeight_Handler extends DefaultHandler {
	private List<LoseWeight> list;

	public LoseWeight_Handler(List<LoseWeight> list) {
		this.list = list;
	}
}
