/*
 * FAQ response. data.results lists id, question and answer entries, and pagination beside data
 * gives results, current and pages.
 */
package br.com.zalvolio.ame.rest;

public class FaqResultVO {

    public Results data;
    public Pagination pagination;

    public class Results {
        public ResultsListItem[] results;
    }

    public class Pagination {
        public int results;
        public int current;
        public int pages;
    }

    /**
     * Unlike FaqInfoResult, an item here has no paging fields; those come only from the outer
     * pagination.
     */
    public class ResultsListItem {
        public int id;
        public String question;
        public String answer;
    }

}
