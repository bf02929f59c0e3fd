/*
 * Part of the backend stand-in (see BackendServer): sign-in and the merchant's own record.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShellApi {

    static void register(BackendServer server) {
        server.on("merchant_login", ShellApi::login);
        server.on("getMerchantInfo", ShellApi::merchantInfo);
    }

    /** mobile and password of a stored merchant; the reply carries the keys the app saves. */
    static Object login(Request request) throws Exception {
        for (JSONObject m : request.store.table("merchants")) {
            if (m.optString("mobile").equals(request.get("mobile"))
                    && m.optString("password").equals(request.get("password"))) {
                JSONObject user = new JSONObject()
                        .put("merchant_id", m.getString("merchant_id"))
                        .put("user_name", m.getString("first_name") + " " + m.getString("last_name"))
                        .put("email", m.getString("email"))
                        .put("mobile", m.getString("mobile"))
                        .put("category_id", m.getString("category_id"))
                        .put("break_slot", m.getString("slotes_break"));
                return BackendServer.ok("Signed in").put("result", new JSONArray().put(user));
            }
        }
        return BackendServer.fail("Wrong mobile number or password");
    }

    /** The merchant's whole record, with its ESI and PT details beside it. */
    static Object merchantInfo(Request request) throws Exception {
        JSONObject m = request.merchant();
        if (m == null) {
            return BackendServer.fail("No merchant");
        }
        JSONObject record = new JSONObject(m.toString());
        record.remove("password");
        record.remove("esi_info");
        record.remove("pt_info");
        return BackendServer.ok("")
                .put("result", new JSONArray().put(record))
                .put("esi_info", m.optJSONArray("esi_info") == null ? new JSONArray() : m.getJSONArray("esi_info"))
                .put("pt_info", m.optJSONArray("pt_info") == null ? new JSONArray() : m.getJSONArray("pt_info"));
    }
}
