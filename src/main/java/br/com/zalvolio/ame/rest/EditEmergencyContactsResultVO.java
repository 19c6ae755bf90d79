/*
 * Edit response whose data is a single ItemInfo with the saved contact, its owner social_id, and
 * created_at and updated_at timestamps held as strings.
 */
package br.com.zalvolio.ame.rest;

public class EditEmergencyContactsResultVO {

    public ItemInfo data;

    /**
     * Non-static inner class, so it can only be built with an enclosing
     * EditEmergencyContactsResultVO.
     */
    public class ItemInfo {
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
