/*
 * Poi search response. data.results holds places, each with an Address, arrays of Review and
 * Photo, and int values for accessibility, wifi, price, customer_service and sclerotic.
 */
package br.com.zalvolio.ame.rest;

public class PoiResultVO {
    /**
     * Static, so one chosen item is shared by all code in the process. It is null until assigned
     * and keeps its value until overwritten.
     */
    public static ResultsListItem selectedItem;
    public Results data;

    public class Results {
        public ResultsListItem[] results;
    }

    public class ResultsListItem {
        public String id;
        public String name;
        public String category;
        public String descriptions;
        public int category_id;
        public int accessibility;
        public int wifi;
        public int price;
        public int customer_service;
        public int sclerotic;
        public String site;
        public String contact;
        public Address address;
        public Review[] reviews;
        public Photo[] photos;

    }

    public class Review {
        public String name;
        public String review;
        /**
         * Spelled socials_id here, while the contact responses use social_id.
         */
        public int socials_id;
    }

    public class Description {
        public String text;
    }

    public class Photo {
        public String url;
        public String legend;
    }

    public class Address {
        public String name;
        public String city;
        public String state;
        /**
         * Coordinates are strings here, unlike the doubles in PoiRequestVO, so they must be parsed
         * before any distance or map use.
         */
        public String latitude;
        public String longitude;
    }

}
