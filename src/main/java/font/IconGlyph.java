/*
 * Describes an icon as one character plus the loader for its font.
 */
package font;

public interface IconGlyph {

    TypefaceLoader getTypeface();

    char getCharacter();

}
