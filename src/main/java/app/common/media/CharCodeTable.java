/*
 * Builds decodedText once at class load by narrowing each int in encodedChars to a char in order,
 * so the string has exactly one char per array entry.
 */
package app.common.media;

public class CharCodeTable {
    final public static int[] encodedChars = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static String decodedText;

    static {
        char [] text = new char[encodedChars.length];

        for (int i=0; i<encodedChars.length; i++) {
            text[i] = Character.valueOf((char)encodedChars[i]);
        }
        decodedText = String.copyValueOf(text);
    }

}
