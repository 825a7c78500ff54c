/*
 * Fifteen language constants; the enum declares nothing else.
 */
package io.teltevio.dailyphrasalverb.app;

public enum Language {
    SPANISH, FRENCH, ITALIAN, GERMAN, RUSSIAN,
    PORTUGUESE, POLISH, ROMANIAN, CZECH, GREEK,
    TURKISH, CHINESE, JAPANESE, KOREAN, ARABIC
}
