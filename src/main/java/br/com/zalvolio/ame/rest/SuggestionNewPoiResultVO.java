/*
 * Result carrying only an int id at the top level.
 */
package br.com.zalvolio.ame.rest;

public class SuggestionNewPoiResultVO {
    public int id;
}
