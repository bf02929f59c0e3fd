/*
 * Part of the backend stand-in (see BackendServer): the business profile (its edits change the
 * merchant's row), ESI/PT details, references, work albums, the portfolio and the comparison
 * with other merchants of the category.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileApi {

    static void register(BackendServer server) {
        server.on("getallCategory", ProfileApi::categories);
    }

    /** Every service category, from the shell's categories table. */
    static Object categories(Request request) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject c : request.store.table("categories")) {
            result.put(new JSONObject().put("category_id", c.getString("category_id"))
                    .put("category_name", c.getString("category_name")));
        }
        return BackendServer.ok("").put("result", result);
    }
}
