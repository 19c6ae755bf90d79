package br.com.zalvolio.ame.rest.model;

/**
 * The user the server returns on signup and login.
 */
public class SignupInfo {
    public String name;
    public String email;
    public String birthday;
    public String category;
    public int city;
    /** The code of the city's state, e.g. "SP". */
    public String state;
    public String token;
}
