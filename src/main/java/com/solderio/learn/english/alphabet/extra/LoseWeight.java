package com.solderio.learn.english.alphabet.extra;

/**
 * An entry ContentPage's unused XML reader would collect; it defines no fields.
 */
public class LoseWeight {
}
