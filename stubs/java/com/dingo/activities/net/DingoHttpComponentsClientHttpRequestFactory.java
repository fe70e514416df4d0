/*
 * Stand-in for the maker's own HTTP library (com.dingo.activities.net), which no registry serves:
 * written from its one caller, ClubServiceClient, which sets it on the REST template and casts it to
 * a SimpleClientHttpRequestFactory to set the timeouts. Spring's factory does the real HTTP work.
 */
package com.dingo.activities.net;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class DingoHttpComponentsClientHttpRequestFactory extends SimpleClientHttpRequestFactory {
}
