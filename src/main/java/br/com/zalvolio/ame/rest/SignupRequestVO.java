/*
 * Signup request body with category, name, email, the OAuth token, the password and its
 * confirmation, birthday, token and a city id. city is a long here, while PoiRequestVO holds city
 * as an int.
 */
package br.com.zalvolio.ame.rest;

public class SignupRequestVO {

    public String category;
    public String name;
    public String email;
    public String oauthToken;
    public String password;
    public String password_confirmation;
    public String birthday;
    public String token;
    public long city;
}
