/*
 * Request body to create an emergency contact; it has the same fields as the edit request except
 * id.
 */
package br.com.zalvolio.ame.rest;

public class NewEmergencyContactRequestVO {
    public String token;
    public String name;
    public String phone;
    public String contact_type;
    public String email;
    public String message;
}
