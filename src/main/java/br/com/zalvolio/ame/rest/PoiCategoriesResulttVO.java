/*
 * Poi categories response: data is an array of entries with a string id and name.
 */
package br.com.zalvolio.ame.rest;

public class PoiCategoriesResulttVO {
    public PostResults[] data;

    public class PostResults {
        public String id;
        public String name;
    }
}
