/*
 * Per-field login error messages, one for password, one for email.
 */
package br.com.zalvolio.ame.rest.handler;

public class LoginErrorVO {

    public LoginErrors errors;

    public class LoginErrors {
        public String password;
        public String email;

    }

}
