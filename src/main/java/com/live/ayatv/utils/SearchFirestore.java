/*
 * Case-insensitive substring search over the keys of a channel map, the same as SearchCategory but
 * for ChannelsModel. getField returns the matching keys in HashMap iteration order, and
 * getFieldValue returns the matching channels sorted by name. Each positional lookup walks the
 * whole entry set, so a search costs about n² steps for n entries.
 */
package com.live.ayatv.utils;

import com.live.ayatv.models.ChannelsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFirestore {
    public static HashMap<String,String> realList;

    public static List<String> getField(HashMap<String, String> map, String looking) {
        // Uppercasing query and key makes "new" match "News" as well as "NEWS". An empty query
        // returns every key.
        looking = looking.toUpperCase();
        List<String> json = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) {
            // Index i resolves to the same key in both calls only while the map stays unmodified
            // during the search.
            if (getHashMapKeyFromIndex(map, i).toUpperCase().contains(looking)) {
                json.add(getHashMapKeyFromIndex(map, i));
            }
        }
        return json;
    }

    public static List<ChannelsModel> getFieldValue(HashMap<String, ChannelsModel> map, String looking) {
        looking = looking.toUpperCase();
        List<ChannelsModel> json = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) {
            if (getHashMapKeyFromIndex(map, i).toUpperCase().contains(looking)) {
                json.add(map.get(getHashMapKeyFromIndex(map, i)));
            }
        }
        // Sorting uses case-sensitive compareTo, so uppercase initials come before lowercase ones,
        // as in "BBC" before "abc".
        Collections.sort(json,(first, second) -> first.getName().compareTo(second.getName()));
        return json;
    }

    // Key at the given position in the map's iteration order, or null if there is none.
    public static String getHashMapKeyFromIndex(HashMap hashMap, int index) {
        // The loop does not stop at the match and always visits the whole entry set, so an index
        // at or past the size leaves key null.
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
