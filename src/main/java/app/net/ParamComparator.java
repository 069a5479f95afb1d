/*
 * Orders keys by comparing their String.valueOf forms lexicographically, which fixes the order in
 * which signed parameters are concatenated.
 */
package app.net;

import java.util.Comparator;

/**
 * Orders parameter keys by their string form.
 */
public class ParamComparator implements Comparator<Object> {

    @Override
    public int compare(Object arg0, Object arg1) {
        // When either side is null the result is zero, so a null counts as equal rather than
        // throwing.
        if (arg0 == null || arg1 == null) {
            return 0;
        }
        String str0 = String.valueOf(arg0);
        String str1 = String.valueOf(arg1);
        return str0.compareTo(str1);
    }
}
