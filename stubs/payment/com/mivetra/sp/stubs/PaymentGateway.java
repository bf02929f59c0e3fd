/*
 * Stand-in for the payment gateway behind ChekOut_Activity, which cannot be had. It takes no
 * money and always answers unpaid (declined); only test code sets it to answer paid. The answer
 * arrives on the main thread, as a gateway's result would.
 */
package com.mivetra.sp.stubs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaymentGateway {

    public interface Listener {
        void onPaymentResult(boolean paid, String reference);
    }

    private static boolean answerPaid;

    /** For tests only: whether the next payments are answered paid. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    public static void pay(Activity activity, String amount, String description, final Listener listener) {
        final boolean paid = answerPaid;
        final String reference = (paid ? "PAID-" : "DECLINED-") + System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentResult(paid, reference);
            }
        });
    }
}
