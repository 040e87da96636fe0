/*
 * Stand-in for the Facebook SDK, a sign-in and share service that is not rebuilt here.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
