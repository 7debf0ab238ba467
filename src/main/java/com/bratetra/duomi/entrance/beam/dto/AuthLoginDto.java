package com.bratetra.duomi.entrance.beam.dto;

/**
 * H5 scan-login request: the unique key of the web login to register or confirm.
 */
public class AuthLoginDto {

    private String loginUnique;

    public AuthLoginDto(String loginUnique) {
        this.loginUnique = loginUnique;
    }
}
