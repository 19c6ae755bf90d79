/*
 * Create response for emergency contacts. data.results is an array of saved contacts, each with a
 * string id, an owner social_id and string timestamps.
 */
package br.com.zalvolio.ame.rest;

public class NewEmergencyContactResultVO {

    public Results data;

    public class Results {
        public ResultsListItem[] results;
    }

    /**
     * Same fields as EditEmergencyContactsResultVO.ItemInfo, but returned inside an array rather
     * than as a single object.
     */
    public class ResultsListItem {
        public String id;
        public int social_id;
        public String name;
        public String phone;
        public String contact_type;
        public String email;
        public String message;
        public String created_at;
        public String updated_at;
    }
}
