/*
 * Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
 */
package com.mivetra.stub.server;

public class RecurringApi {

    static void register(BackendServer server) {
    }
}
