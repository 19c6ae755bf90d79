/*
 * Emergency contact list response. data.results holds the contacts. pagination sits beside data
 * with the result count, current page and page count.
 */
package br.com.zalvolio.ame.rest;

public class EmergencyContactsResultVO {
    public ContactResults data;
    public Pagination pagination;

    public class ContactResults {
        public ResultsListItem[] results;
    }

    public class Pagination {
        public int results;
        public int current;
        public int pages;
    }

    public class ResultsListItem {
        /**
         * id is an int here, while the edit, delete and create responses hold a contact id as a
         * String, so converting between them needs parsing.
         */
        public int id;
        public String name;
        public String phone;
        public String contact_type;
        public String email;
        public String message;
    }

}
