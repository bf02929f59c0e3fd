/*
 * Part of the backend stand-in (see BackendServer): the business profile (its edits change the
 * merchant's row), ESI/PT details, references, work albums, the portfolio and the comparison
 * with other merchants of the category.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Locale;

public class ProfileApi {

    static final int PORTFOLIO_LIMIT = 5;

    static void register(BackendServer server) {
        server.on("getallCategory", ProfileApi::categories);
        server.on("updateProfile", ProfileApi::updateProfile);
        server.on("updateInfo2", ProfileApi::updateInfo);
        server.on("get_references", ProfileApi::references);
        server.on("getalbums", ProfileApi::albums);
        server.on("get_album_photos_by_id", ProfileApi::albumPhotos);
        server.on("add_work_alubms", ProfileApi::addAlbumPhoto);
        server.on("getportpolio", ProfileApi::portfolio);
        server.on("addportfolio", ProfileApi::addPortfolio);
        server.on("set_banner", ProfileApi::setBanner);
        server.on("deleteportfolio", ProfileApi::deletePortfolio);
        server.on("getcompare", ProfileApi::compare);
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

    /**
     * The profile form (images as data URIs; an absent image, category "0" and a shop_video that
     * is a device path keep what is stored), or the multipart shop-video upload, which changes
     * only shop_video.
     */
    static Object updateProfile(Request request) throws Exception {
        JSONObject m = request.merchant();
        if (m == null) {
            return BackendServer.fail("No merchant");
        }
        byte[] video = request.files.get("shop_video");
        if (video != null) {
            m.put("shop_video", request.store.saveFile(video, "mp4"));
            return BackendServer.ok("Video uploaded");
        }
        for (String key : new String[]{"first_name", "last_name", "gender", "mobile", "shop_name", "address",
                "gstin", "company_brief", "state_id", "city_id", "location_id", "slotes_break"}) {
            if (request.has(key)) {
                m.put(key, request.get(key));
            }
        }
        String[][] renamed = {{"service_start_time", "start_time"}, {"service_end_time", "end_time"}, {"website", "website_url"}};
        for (String[] pair : renamed) {
            if (request.has(pair[0])) {
                m.put(pair[1], request.get(pair[0]));
            }
        }
        if (!request.get("category_id").isEmpty() && !"0".equals(request.get("category_id"))) {
            m.put("category_id", request.get("category_id"));
        }
        for (String key : new String[]{"profile_pic", "shop_image", "id_card"}) {
            byte[] image = dataUri(request.get(key));
            if (image != null) {
                m.put(key, request.store.saveFile(image, "jpg"));
            }
        }
        return BackendServer.ok("Profile updated");
    }

    /** The ESI and PT details, kept on the merchant's row (getMerchantInfo returns them). */
    static Object updateInfo(Request request) throws Exception {
        JSONObject m = request.merchant();
        if (m == null) {
            return BackendServer.fail("No merchant");
        }
        JSONObject esi = new JSONObject();
        for (String key : new String[]{"esi_no", "esi_reg_date", "esi_signature_name", "esi_signature_desig",
                "esi_signature_father_name"}) {
            esi.put(key, request.get(key));
        }
        JSONObject pt = new JSONObject();
        for (String key : new String[]{"pt_no", "pt_reg_date", "pt_signature_name"}) {
            pt.put(key, request.get(key));
        }
        m.put("esi_info", new JSONArray().put(esi));
        m.put("pt_info", new JSONArray().put(pt));
        return BackendServer.ok("Details updated");
    }

    static Object references(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("references", request.merchantId());
        if (rows.isEmpty()) {
            return BackendServer.fail("No reference found");
        }
        return BackendServer.ok("").put("result", Store.array(rows));
    }

    /** The merchant's albums, in the order their tabs show. */
    static Object albums(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("albums", request.merchantId());
        if (rows.isEmpty()) {
            return BackendServer.fail("No album found");
        }
        return BackendServer.ok("").put("result", Store.array(rows));
    }

    /** One album's photos, each with its full address. */
    static Object albumPhotos(Request request) throws Exception {
        if (album(request) == null) {
            return BackendServer.fail("No such album");
        }
        JSONArray result = new JSONArray();
        for (JSONObject p : request.store.where("album_photos", "album_id", request.get("album_id"))) {
            result.put(new JSONObject(p.toString()).put("photo", request.server.fileUrl(p.getString("photo"))));
        }
        return BackendServer.ok("").put("result", result);
    }

    static Object addAlbumPhoto(Request request) throws Exception {
        byte[] image = dataUri(request.get("file"));
        if (album(request) == null || image == null) {
            return BackendServer.fail("No album or no image");
        }
        JSONObject photo = new JSONObject().put("album_id", request.get("album_id"))
                .put("merchant_id", request.merchantId())
                .put("photo", request.store.saveFile(image, "jpg"));
        request.store.insert("album_photos", "album_primary_id", photo);
        return BackendServer.ok("Photo added");
    }

    static Object portfolio(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("portfolio", request.merchantId());
        if (rows.isEmpty()) {
            return BackendServer.fail("No portfolio found");
        }
        JSONArray result = new JSONArray();
        for (JSONObject p : rows) {
            result.put(new JSONObject().put("id", p.getString("id")).put("image", request.server.fileUrl(p.getString("image"))));
        }
        return BackendServer.ok("").put("result", result);
    }

    static Object addPortfolio(Request request) throws Exception {
        byte[] image = dataUri(request.get("file"));
        if (image == null) {
            return BackendServer.fail("No image");
        }
        if (request.store.rows("portfolio", request.merchantId()).size() >= PORTFOLIO_LIMIT) {
            return BackendServer.fail("Add only " + PORTFOLIO_LIMIT + " images");
        }
        JSONObject row = new JSONObject().put("merchant_id", request.merchantId())
                .put("image", request.store.saveFile(image, "jpg"));
        request.store.insert("portfolio", "id", row);
        return BackendServer.ok("Portfolio added");
    }

    /** The portfolio image setshop names becomes the shop image. */
    static Object setBanner(Request request) throws Exception {
        JSONObject p = portfolioRow(request, request.get("setshop"));
        if (p == null) {
            return BackendServer.fail("No such image");
        }
        request.merchant().put("shop_image", p.getString("image"));
        return BackendServer.ok("Banner set");
    }

    static Object deletePortfolio(Request request) throws Exception {
        JSONObject p = portfolioRow(request, request.get("id"));
        if (p == null) {
            return BackendServer.fail("No such image");
        }
        request.store.table("portfolio").remove(p);
        return BackendServer.ok("Deleted");
    }

    /**
     * The merchant against the merchants of its category: for each measure, the category's
     * average and the merchant's own count.
     */
    static Object compare(Request request) throws Exception {
        JSONObject m = request.merchant();
        if (m == null) {
            return BackendServer.fail("No merchant");
        }
        List<JSONObject> peers = request.store.where("merchants", "category_id", m.getString("category_id"));
        String[][] measures = {{"Portfolio images", "portfolio"}, {"Album photos", "album_photos"},
                {"References", "references"}, {"Reviews", "reviews"}};
        JSONArray result = new JSONArray();
        for (int i = 0; i < measures.length; i++) {
            double total = 0;
            for (JSONObject peer : peers) {
                total += request.store.rows(measures[i][1], peer.getString("merchant_id")).size();
            }
            result.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", measures[i][0])
                    .put("average", String.format(Locale.ROOT, "%.1f", total / peers.size()))
                    .put("yours", String.valueOf(request.store.rows(measures[i][1], m.getString("merchant_id")).size())));
        }
        return BackendServer.ok("").put("result", result);
    }

    private static JSONObject album(Request request) {
        for (JSONObject a : request.store.rows("albums", request.merchantId())) {
            if (a.optString("album_id").equals(request.get("album_id"))) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject portfolioRow(Request request, String id) {
        for (JSONObject p : request.store.rows("portfolio", request.merchantId())) {
            if (p.optString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The bytes of a data:...;base64, text (line breaks allowed), or null when it is not one. */
    static byte[] dataUri(String text) {
        int comma = text.indexOf(";base64,");
        if (!text.startsWith("data:") || comma < 0) {
            return null;
        }
        return Base64.getMimeDecoder().decode(text.substring(comma + 8));
    }
}
