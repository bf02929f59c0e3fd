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
        server.on("abcdcount", ShellApi::counts);
        server.on("getTermAndCondition", ShellApi::page);
        server.on("getfacility", ShellApi::facilities);
        server.on("getfavourite", ShellApi::favourites);
        server.on("change_password", ShellApi::changePassword);
    }

    /** mobile and password of a stored merchant; the reply carries the keys the app saves. */
    static Object login(Request request) throws Exception {
        for (JSONObject m : request.store.table("merchants")) {
            if (m.optString("mobile").equals(request.get("mobile"))
                    && m.optString("password").equals(request.get("password"))) {
                JSONObject city = request.store.find("cities", "city_id", m.optString("city_id"));
                JSONObject location = request.store.find("locations", "location_id", m.optString("location_id"));
                JSONObject user = new JSONObject()
                        .put("merchant_id", m.getString("merchant_id"))
                        .put("user_name", m.getString("first_name") + " " + m.getString("last_name"))
                        .put("email", m.getString("email"))
                        .put("mobile", m.getString("mobile"))
                        .put("category_id", m.getString("category_id"))
                        .put("break_slot", m.getString("slotes_break"))
                        .put("city", city == null ? "" : city.getString("city_name"))
                        .put("location", location == null ? "" : location.getString("location_name"));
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
                .put("profile_link", m.optString("profile_link"))
                .put("esi_info", m.optJSONArray("esi_info") == null ? new JSONArray() : m.getJSONArray("esi_info"))
                .put("pt_info", m.optJSONArray("pt_info") == null ? new JSONArray() : m.getJSONArray("pt_info"));
    }

    /** The dashboard's counts: appointments, current leads (as the lead list gives them) and favourites. */
    static Object counts(Request request) throws Exception {
        JSONObject leads = request.server.call("getMerchantAllLeads", request.with("action", "currentlead"));
        JSONArray current = leads.optJSONArray("result");
        return BackendServer.ok("")
                .put("appointment_count", String.valueOf(request.store.rows("appointments", request.merchantId()).size()))
                .put("lead_count", String.valueOf(current == null ? 0 : current.length()))
                .put("fevorite_count", String.valueOf(request.store.rows("favourites", request.merchantId()).size()));
    }

    /** A stored content page by its name, entity-escaped as the app un-escapes it once. */
    static Object page(Request request) throws Exception {
        JSONObject page = request.store.find("pages", "page", request.get("page"));
        String html = page == null ? "" : page.getString("content");
        return new JSONObject().put("page_content", html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }

    /** The facilities of the merchant's category, with allow "1" where the merchant offers one. */
    static Object facilities(Request request) throws Exception {
        JSONObject m = request.merchant();
        JSONArray result = new JSONArray();
        for (JSONObject f : request.store.where("facilities", "category_id", m == null ? "" : m.getString("category_id"))) {
            boolean offered = request.store.where("merchant_facilities", "merchant_id", request.merchantId()).stream()
                    .anyMatch(o -> o.optString("facility_id").equals(f.optString("facility_id")));
            result.put(new JSONObject(f.toString()).put("merchant_id", request.merchantId()).put("allow", offered ? "1" : "0"));
        }
        return result.length() == 0 ? BackendServer.fail("No facility found") : BackendServer.ok("").put("result", result);
    }

    /** The customers who marked the merchant a favourite. */
    static Object favourites(Request request) throws Exception {
        JSONArray result = Store.array(request.store.rows("favourites", request.merchantId()));
        return result.length() == 0 ? BackendServer.fail("No data found") : BackendServer.ok("").put("result", result);
    }

    /** Stores the new password when the current one matches. */
    static Object changePassword(Request request) throws Exception {
        JSONObject m = request.merchant();
        if (m == null || !m.getString("password").equals(request.get("old_password"))) {
            return BackendServer.fail("The current password is wrong");
        }
        if (request.get("new_password").isEmpty()) {
            return BackendServer.fail("Enter a new password");
        }
        m.put("password", request.get("new_password"));
        return BackendServer.ok("Password changed");
    }
}
