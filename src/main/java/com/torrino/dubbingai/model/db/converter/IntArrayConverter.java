package com.torrino.dubbingai.model.db.converter;

/**
 * Stores tag ids as text wrapped in commas, e.g. {1, 2} as ",1,2,", so a LIKE on ",1," matches
 * the id 1 and not 11 or 21.
 */
public class IntArrayConverter {

    public String convertToDatabaseValue(int[] ids) {
        if (ids == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(",");
        for (int id : ids) {
            sb.append(id).append(',');
        }
        return sb.toString();
    }

    public int[] convertToEntityProperty(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        int[] ids = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            if (!part.isEmpty()) {
                ids[n++] = Integer.parseInt(part.trim());
            }
        }
        return java.util.Arrays.copyOf(ids, n);
    }
}
