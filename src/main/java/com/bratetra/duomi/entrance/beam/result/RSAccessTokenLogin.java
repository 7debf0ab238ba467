package com.bratetra.duomi.entrance.beam.result;

/**
 * Login result: the token later requests send.
 */
public class RSAccessTokenLogin {

    private String token;

    public String getToken() {
        return token;
    }
}
