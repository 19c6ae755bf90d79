/*
 * Request body with name, email, phone and amount; amount is a string, so nothing here enforces a
 * numeric format.
 */
package br.com.zalvolio.ame.rest;

public class DoacaoRequestVO {
    public String name;
    public String email;
    public String phone;
    public String amount;
}
