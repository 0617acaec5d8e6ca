/*
 * Stand-in for an internal helper of the YouTube Android Player API, under the minified name the
 * app calls: it puts the translations of the player's messages for a locale into the map. This
 * stand-in ships no translations, so the English texts stay.
 */
package d.d.b.d;

import java.util.Map;

public final class a {
    public static void f(Map<String, String> strings, String locale) {
    }
}
