/*
 * Request body for a card: the holder's name, crm and email, a sclerotic flag, and the emergency
 * contact and doctor names and phones, all as strings.
 */
package br.com.zalvolio.ame.rest;

public class CardRequestVO {
    public String name;
    public String crm;
    public String email;
    public boolean sclerotic;
    public String emergency_name;
    public String emergency_phone;
    public String doctor_name;
    public String doctor_phone;
}
