/*
 * Result carrying only an id, placed at the top level rather than under a data field.
 */
package br.com.zalvolio.ame.rest;

public class DoacaoResulttVO {
    public String id;    
}
