/*
 * Request body for editing an emergency contact: a token plus the contact's id and its name,
 * phone, contact_type, email and message values.
 */
package br.com.zalvolio.ame.rest;

public class EditEmergencyContactsRequestVO {
    public String token;
    public String id;
    public String name;
    public String phone;
    public String contact_type;
    public String email;
    public String message;
}
