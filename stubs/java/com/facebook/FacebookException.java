// Stand-in for the Facebook SDK's FacebookException: the error of a login, share or Graph request.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
