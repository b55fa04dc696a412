package com.ixlavan.safesignal.ee;

/** The logged user, as the dashboard's login returns it. */
public class User {
    private int id;
    private String firstName;
    private String lastName;
    private String email;
}
