package com.live.ayatv.iptv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an M3U playlist. An #EXTINF line gives the icon (tvg-logo), the group (group-title) and,
 * after its comma, the name of the entry whose url is the next line that is not a comment.
 */
public final class M3UParser {
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public List<M3UItem> parseFile(InputStream inputStream) throws IOException {
        List<M3UItem> items = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        M3UItem item = new M3UItem();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                item = parseInfo(line);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                item.setUrl(line);
                items.add(item);
                item = new M3UItem();
            }
        }
        return items;
    }

    private static M3UItem parseInfo(String line) {
        M3UItem item = new M3UItem();
        Matcher matcher = ATTRIBUTE.matcher(line);
        int end = 0;
        while (matcher.find()) {
            if (matcher.group(1).equals("tvg-logo")) {
                item.setIcon(matcher.group(2));
            } else if (matcher.group(1).equals("group-title")) {
                item.setGroup(matcher.group(2));
            }
            end = matcher.end();
        }
        // The name follows the first comma after the attributes, whose values may hold commas.
        int comma = line.indexOf(',', end);
        if (comma >= 0 && !line.substring(comma + 1).trim().isEmpty()) {
            item.setName(line.substring(comma + 1).trim());
        }
        return item;
    }
}
