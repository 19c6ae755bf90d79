/*
 * Delete response for an emergency contact, whose data item carries only the string id.
 */
package br.com.zalvolio.ame.rest;

public class DeleteEmergencyContactsResultVO {

    public ItemInfo data;

    public class ItemInfo {
        public String id;
    }

}
