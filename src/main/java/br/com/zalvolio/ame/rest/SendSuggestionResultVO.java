/*
 * Suggestion response whose data has int active, id, interests_id and socials_id values and the
 * review text.
 */
package br.com.zalvolio.ame.rest;

public class SendSuggestionResultVO {

    public Results data;

    public class Results {
        public int active;
        public int id;
        public int interests_id;
        public String review;
        public int socials_id;
    }

}
