/*
 * Login request body holding the login and senha values as strings.
 */
package br.com.zalvolio.ame.rest;

public class LoginRequestVO {
    public String login;
    public String senha;
}
