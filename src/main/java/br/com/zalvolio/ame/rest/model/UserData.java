package br.com.zalvolio.ame.rest.model;

/**
 * The user kept in the session.
 */
public class UserData {
    public String name;
    public String email;
    public String birthday;
    public String category;
    public int city;
    public int statePosition;
    public String selectedStateName;
    public String token;
}
