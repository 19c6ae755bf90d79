/*
 * Response for a feeling rating. data holds the record id, rate and date as strings, and the
 * owning social_id.
 */
package br.com.zalvolio.ame.rest;

public class FeelingRatingResultVO {

    public PostResults data;

    public class PostResults {
        public int id;// integer
        public String rate;
        public String date;
        public int social_id;
    }
}
