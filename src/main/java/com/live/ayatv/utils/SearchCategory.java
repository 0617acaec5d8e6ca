/*
 * Case-insensitive substring search over the keys of a category map. getField returns the matching
 * keys in the map's iteration order, and getFieldValue returns the matching CategoryModel values
 * sorted by name. Both find each key by position through getHashMapKeyFromIndex, which walks the
 * entry set, so a search over n entries makes about n² steps.
 */
package com.live.ayatv.utils;

import com.live.ayatv.models.CategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCategory {
    public static HashMap<String,String> realList;

    /**
     * Both sides are uppercased before comparing, so "sp" matches key "Sport" and returns
     * ["Sport"]. An empty query matches every key, and a null query throws NullPointerException.
     */
    public static List<String> getField(HashMap<String, String> map, String looking) { looking = looking.toUpperCase();
        List<String> json = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) {
            // Positions stay consistent across the two lookups only while the map is not changed
            // during the loop.
            if (getHashMapKeyFromIndex(map, i).toUpperCase().contains(looking)) {
                json.add(getHashMapKeyFromIndex(map, i));
            }
        }
        return json;
    }

    public static List<CategoryModel> getFieldValue(HashMap<String, CategoryModel> map, String looking) { looking = looking.toUpperCase();
        List<CategoryModel> json = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) {
            if (getHashMapKeyFromIndex(map, i).toUpperCase().contains(looking)) {
                json.add(map.get(getHashMapKeyFromIndex(map, i)));
            }
        }
        // compareTo is case-sensitive, so a name starting "Z" sorts before one starting "a".
        Collections.sort(json,(first, second) -> first.getName().compareTo(second.getName()));
        return json;
    }

    // Key at the given position in the map's iteration order, or null if there is none.
    public static String getHashMapKeyFromIndex(HashMap hashMap, int index) {
        // The loop keeps going after it finds the index, so each call walks every entry.
        int i = 0;
        String key = null;
        for (Object o : hashMap.entrySet()) {
            if (index == i) {
                key = (String)(((Map.Entry) o).getKey());
            }
            i++;
        }
        return key;
    }
}
