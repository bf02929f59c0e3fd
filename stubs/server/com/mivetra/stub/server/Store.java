/*
 * Part of the backend stand-in (see BackendServer): the in-memory tables, seeded from seed.json.
 * Rows are JSON objects; a row of a merchant carries its merchant_id.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Uploaded files by name, served at /uploads/name. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Empties every table and loads the seed again. */
    public synchronized void reset() {
        tables.clear();
        files.clear();
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> areas = seed.keys(); areas.hasNext(); ) {
                JSONObject area = seed.getJSONObject(areas.next());
                for (Iterator<String> names = area.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONArray rows = area.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        table(name).add(rows.getJSONObject(i));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of one merchant. */
    public List<JSONObject> rows(String table, String merchantId) {
        return where(table, "merchant_id", merchantId);
    }

    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (value.equals(row.optString(key))) {
                out.add(row);
            }
        }
        return out;
    }

    public JSONObject find(String table, String key, String value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row under the next free numeric id in idKey, and returns that id. */
    public synchronized String insert(String table, String idKey, JSONObject row) throws Exception {
        long max = 0;
        for (JSONObject r : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(r.optString(idKey)));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part in numbering
            }
        }
        String id = String.valueOf(max + 1);
        row.put(idKey, id);
        table(table).add(row);
        return id;
    }

    public synchronized boolean delete(String table, String key, String value) {
        return table(table).removeIf(r -> value.equals(r.optString(key)));
    }

    /** Stores an uploaded file and returns the name it is served under. */
    public synchronized String saveFile(byte[] data, String extension) {
        String name = "f" + (files.size() + 1) + "." + extension;
        files.put(name, data);
        return name;
    }

    /** A stored amount as a number: 0 when it is empty or not numeric. */
    public static double num(JSONObject row, String key) {
        try {
            return Double.parseDouble(row.optString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A date as the app sends it (MM/dd/yyyy, or yyyy-MM-dd), or null. */
    public static LocalDate date(String text) {
        for (String pattern : new String[]{"MM/dd/yyyy", "M/d/yyyy", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** A JSON array of the rows, for a reply. */
    public static JSONArray array(List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            out.put(row);
        }
        return out;
    }
}
