/*
 * Poi query with latitude and longitude as doubles, an address, sclerotic, category and city
 * filters, a sort order and a page number.
 */
package br.com.zalvolio.ame.rest;

public class PoiRequestVO {
    public double latitude;
    public double longitude;
    public boolean sclerotic;
    public int category;
    public String address;
    public String order;
    public int page;
    public int city;
}
