/*
 * Request body with a sclerotic flag, the sender's name and email, and a free-text description.
 */
package br.com.zalvolio.ame.rest;

public class SendDuvidaRequest {
    public boolean sclerotic;
    public String name;
    public String email;
    public String description;
}
