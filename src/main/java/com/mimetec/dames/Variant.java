package com.mimetec.dames;

/**
 * Checkers rule variants.
 */
public enum Variant {
	POLISH, INTERNATIONAL, ENGLISH, RUSSIAN, SPANISH, ITALIAN, THAI, TURKISH;
}
