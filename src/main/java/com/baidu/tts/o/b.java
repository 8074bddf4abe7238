/*
 * Static helpers that turn string arrays into sets and back, join several string arrays, test sets
 * and maps for null-or-empty, filter an int-valued map by one value, and read from a string map.
 * Null input usually comes back as null rather than an empty result or an exception. The map
 * filter uses the map null-or-empty test to decide whether to return null.
 */
package com.baidu.tts.o;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class b {
    /**
     * Duplicates collapse and order is lost, so {"a","b","a"} gives a set of two. A null array
     * returns null, not an empty set.
     */
    public static Set<String> a(String[] strings) {
        if (strings != null) {
            Set<String> temp = new HashSet<String>();
            for (String str : strings) {
                temp.add(str);
            }
            return temp;
        }
        return null;
    }

    /**
     * Element order follows the set's iteration order. A null set returns null.
     */
    public static String[] a(Set<String> input) {
        String[] result = null;
        if (input != null) {
            result = new String[input.size()];
            input.toArray(result);
        }
        return result;
    }

    /**
     * For example, first = "x" and rest = {{"a","b"}, null} gives a length of 1 + 2 = 3 and the
     * result {"x","a","b"}. A null first adds nothing to the front.
     */
    public static String[] a(String first, String[]... rest) {
        int totalLength;
        String arrays[] = null;
        if (first == null) {
            arrays = new String[0];
        } else {
            arrays = new String[]{first};
        }
        totalLength = arrays.length;
        // A null member of rest throws when its length is read, and the catch skips it. Both loops
        // skip the same members, so the sizing and the copy offsets stay in step.
        for (String[] str : rest) {
            try {
                totalLength += str.length;
            } catch (Exception ep) {
                continue;
            }
        }
        // copyOf pads with nulls up to totalLength, and first stays at index 0.
        String[] result = Arrays.copyOf(arrays, totalLength);
        int offset = arrays.length;
        for (String[] str : rest) {
            try {
                System.arraycopy(str, 0, result, offset, str.length);
                offset += str.length;
            } catch (Exception ep) {
                continue;
            }
        }
        return result;
    }

    public static <T extends Set<?>> boolean b(T map) {
        return (map == null || map.isEmpty());
    }

    public static <T extends Map<?, ?>> boolean a(T map) {
        return (map == null || map.isEmpty());
    }

    /**
     * Keeps entries whose value equals cursor when isEqual is true, and entries whose value
     * differs when it is false. For example, {a=1, b=2} with cursor 1 and false gives {b=2}. A
     * null or empty map returns null, not an empty map.
     */
    public static Map<String, Integer> a(Map<String, Integer> map,
            boolean isEqual, int cursor) {
        if (!a(map)) {
            Map<String, Integer> tempResult = new HashMap<String, Integer>();
            for (String key : map.keySet()) {
                int value = map.get(key);
                if (isEqual) {
                    // 等于
                    if (cursor == value) {
                        tempResult.put(key, value);
                    }

                } else {
                    // 不等于
                    if (cursor != value) {
                        tempResult.put(key, value);
                    }
                }

            }
            return tempResult;
        }
        return null;
    }

    /**
     * Gives null for a null map, an empty map or an absent key.
     */
    public static String a(Map<String, String> map, String key) {
        String result = null;
        if (map != null && !map.isEmpty()) {
            result = map.get(key);
        }
        return result;
    }
}
