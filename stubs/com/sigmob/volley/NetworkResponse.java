package com.sigmob.volley;

/**
 * Stand-in for the Sigmob SDK's raw network response, handed to a request's parser.
 */
public class NetworkResponse {
}
