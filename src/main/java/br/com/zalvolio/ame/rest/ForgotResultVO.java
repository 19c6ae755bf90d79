/*
 * Forgot-password response with a data record holding a message, and an errors array whose entries
 * each carry a user field.
 */
package br.com.zalvolio.ame.rest;

public class ForgotResultVO {

    public Results data;

    public class Results {
        public String message;
    }

    public ErrorResults[] errors;

    public class ErrorResults {
        public String user;
    }

}
