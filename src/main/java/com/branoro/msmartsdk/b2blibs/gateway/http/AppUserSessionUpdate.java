package com.branoro.msmartsdk.b2blibs.gateway.http;

/**
 * The gateway cloud's reply to a user session update; its content is not read.
 */
public class AppUserSessionUpdate {
}
