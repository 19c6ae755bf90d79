/*
 * Response whose data is one contact record. It has the id as a string, the owner social_id, the
 * contact fields, and created_at and updated_at as strings.
 */
package br.com.zalvolio.ame.rest;

public class SendEmergencyMailResultVO {

    public Results data;

    /**
     * Same fields as EditEmergencyContactsResultVO.ItemInfo, but a separate type, so values cannot
     * be assigned across.
     */
    public class Results {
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
