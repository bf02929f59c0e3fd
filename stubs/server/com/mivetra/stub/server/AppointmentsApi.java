/*
 * Part of the backend stand-in (see BackendServer): appointments with their service lines,
 * customer reviews and the merchant's replies, and quotation requests.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class AppointmentsApi {

    static void register(BackendServer server) {
        server.on("getappointment", AppointmentsApi::appointments);
        server.on("getAppointmentById", AppointmentsApi::appointment);
        server.on("getreview", AppointmentsApi::reviews);
        server.on("manage_review", AppointmentsApi::manageReview);
        server.on("reviewdetails", AppointmentsApi::reviewDetails);
        server.on("reply_review", AppointmentsApi::reply);
        server.on("getquotation", AppointmentsApi::quotations);
    }

    /** The merchant's bookings with their status; the app picks the ones it shows. */
    static Object appointments(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("appointments", request.merchantId());
        if (rows.isEmpty()) {
            return BackendServer.fail("No appointment found");
        }
        JSONArray result = new JSONArray();
        for (JSONObject a : rows) {
            JSONObject row = new JSONObject(a.toString());
            row.remove("services");
            result.put(row);
        }
        return BackendServer.ok("").put("result", result);
    }

    /** One booking: each line's payable price is cost x qty; the tax is on their sum. */
    static Object appointment(Request request) throws Exception {
        JSONObject booking = null;
        for (JSONObject a : request.store.rows("appointments", request.merchantId())) {
            if (a.getString("booking_id").equals(request.get("booking_id"))) {
                booking = a;
            }
        }
        if (booking == null) {
            return BackendServer.fail("No such booking");
        }
        JSONArray lines = new JSONArray();
        double subtotal = 0;
        JSONArray services = booking.getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            JSONObject s = services.getJSONObject(i);
            double price = Store.num(s, "cost") * Store.num(s, "qty");
            subtotal += price;
            lines.put(new JSONObject(s.toString()).put("payable_price", money(price)));
        }
        double rate = Store.num(booking, "tax_rate");
        double tax = Math.round(subtotal * rate) / 100.0;
        return BackendServer.ok("")
                .put("subtotal", money(subtotal))
                .put("tax_specification", booking.getString("tax_name") + " " + TaxApi.rate(booking.getString("tax_rate")) + "%")
                .put("total_tax", money(tax))
                .put("payable_amt", money(subtotal + tax))
                .put("service_review", lines);
    }

    static Object reviews(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("reviews", request.merchantId());
        if (rows.isEmpty()) {
            return BackendServer.fail("No review found");
        }
        return BackendServer.ok("").put("result", Store.array(rows));
    }

    /** action active shows the review, cancel hides it. */
    static Object manageReview(Request request) throws Exception {
        JSONObject review = review(request);
        if (review == null) {
            return BackendServer.fail("No such review");
        }
        if ("active".equals(request.get("action"))) {
            review.put("status_label", "Active");
        } else if ("cancel".equals(request.get("action"))) {
            review.put("status_label", "Cancelled");
        } else {
            return BackendServer.fail("Unknown action");
        }
        return BackendServer.ok("Review updated");
    }

    static Object reviewDetails(Request request) throws Exception {
        JSONObject review = review(request);
        if (review == null) {
            return BackendServer.fail("No such review");
        }
        return BackendServer.ok("").put("result", new JSONArray().put(review));
    }

    /** Stores the merchant's reply on the review. */
    static Object reply(Request request) throws Exception {
        JSONObject review = review(request);
        if (review == null) {
            return BackendServer.fail("No such review");
        }
        if (request.get("replay_msg").trim().isEmpty()) {
            return BackendServer.fail("Reply is empty");
        }
        review.put("reply", request.get("replay_msg"));
        return BackendServer.ok("Reply sent successfully");
    }

    static Object quotations(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("quotations", request.merchantId());
        if (!"list".equals(request.get("action")) || rows.isEmpty()) {
            return BackendServer.fail("No quotation found");
        }
        return BackendServer.ok("").put("result", Store.array(rows));
    }

    private static JSONObject review(Request request) {
        for (JSONObject r : request.store.rows("reviews", request.merchantId())) {
            if (r.optString("review_id").equals(request.get("review_id"))) {
                return r;
            }
        }
        return null;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
