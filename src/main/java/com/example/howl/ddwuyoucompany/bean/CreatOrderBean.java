/*
 * Collects receiver, sender, car, driver and date strings, a free-text content value and a list of
 * MaterielFormBean items, then flattens them into one String-to-String map in toMap. Callers fill
 * the fields through the setters and then call toMap. The map holds each value as it was at the
 * moment of the call, because strings are immutable and the item list is turned into a JSON string
 * right then.
 */
package com.example.howl.ddwuyoucompany.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatOrderBean implements Serializable {
    /**
     * String fields start as the empty string rather than null, so toMap puts "" for any field
     * never set; passing null to a setter makes toMap put null under that key instead.
     */
    private String receiverCompany = "";
    private String receiverAddr = "";
    private String receiverContact = "";
    private String receiverMobile = "";
    private String senderCarPlate = "";
    /**
     * senderDriverId and senderCarId are ints that default to 0; toMap sends them as text, so an
     * unset id goes out as "0" rather than as a missing key.
     */
    private int senderDriverId;
    private String senderDriverMobile = "";
    private String senderDriverName = "";
    /**
     * Two accessor pairs read and write this one field: get/setWishSenderDate and
     * get/setSenderDate.
     */
    private String wishSenderDate = "";
    private int senderCarId;
    private String senderCompany = "";
    private String senderContact = "";
    private String senderMobile = "";
    private String content = "";

    public String getReceiverCompany() {
        return receiverCompany;
    }

    public void setReceiverCompany(String receiverCompany) {
        this.receiverCompany = receiverCompany;
    }

    public String getSenderDriverName() {
        return senderDriverName;
    }

    public void setSenderDriverName(String senderDriverName) {
        this.senderDriverName = senderDriverName;
    }

    public String getWishSenderDate() {
        return wishSenderDate;
    }

    public void setWishSenderDate(String wishSenderDate) {
        this.wishSenderDate = wishSenderDate;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public String getSenderCarPlate() {
        return senderCarPlate;
    }

    public void setSenderCarPlate(String senderCarPlate) {
        this.senderCarPlate = senderCarPlate;
    }

    public String getReceiverContact() {
        return receiverContact;
    }

    public void setReceiverContact(String receiverContact) {
        this.receiverContact = receiverContact;
    }

    public int getSenderDriverId() {
        return senderDriverId;
    }

    public void setSenderDriverId(int senderDriverId) {
        this.senderDriverId = senderDriverId;
    }

    public String getSenderDriverMobile() {
        return senderDriverMobile;
    }

    public void setSenderDriverMobile(String senderDriverMobile) {
        this.senderDriverMobile = senderDriverMobile;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public int getSenderCarId() {
        return senderCarId;
    }

    public void setSenderCarId(int senderCarId) {
        this.senderCarId = senderCarId;
    }

    /**
     * Reads the same wishSenderDate field as getWishSenderDate; this class has no separate
     * senderDate field.
     */
    public String getSenderDate() {
        return wishSenderDate;
    }

    /**
     * Overwrites wishSenderDate, so whichever of setSenderDate or setWishSenderDate runs last
     * decides the value toMap sends under "wishSenderDate".
     */
    public void setSenderDate(String senderDate) {
        this.wishSenderDate = senderDate;
    }

    public String getSenderCompany() {
        return senderCompany;
    }

    public void setSenderCompany(String senderCompany) {
        this.senderCompany = senderCompany;
    }

    public String getSenderContact() {
        return senderContact;
    }

    public void setSenderContact(String senderContact) {
        this.senderContact = senderContact;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    /**
     * content has a setter but no getter here, so its value leaves the object only through toMap.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Item list, null by default; unlike the other fields it is sent as a single JSON string, not
     * key by key.
     */
    private List<MaterielFormBean> MaterielForm;

    public List<MaterielFormBean> getMaterielForm() {
        return MaterielForm;
    }

    public void setMaterielForm(List<MaterielFormBean> materielForm) {
        MaterielForm = materielForm;
    }

    /**
     * Builds a new HashMap on each call, with one entry per scalar field keyed by the field name
     * and ints turned into decimal text; for example, senderCarId 12 gives "senderCarId" -> "12".
     * The raw Map return type hides the String-to-String typing from callers.
     */
    public Map toMap() {
        Map<String, String> param = new HashMap<>();
        param.put("receiverCompany", receiverCompany);
        param.put("receiverAddr", receiverAddr);
        param.put("receiverContact", receiverContact);
        param.put("senderCarPlate", senderCarPlate);
        param.put("receiverMobile", receiverMobile);
        param.put("senderCarId", senderCarId + "");
        param.put("senderDriverId", senderDriverId + "");
        param.put("senderDriverMobile", senderDriverMobile);
        param.put("wishSenderDate", wishSenderDate);
        param.put("senderCompany", senderCompany);
        param.put("senderContact", senderContact);
        param.put("senderMobile", senderMobile);
        param.put("senderDriverName", senderDriverName);
        param.put("content", content);
        // The item list is added only when it has at least one element; a null or empty list
        // leaves out the "materielListStr" key entirely rather than sending an empty JSON array.
        if (MaterielForm != null && MaterielForm.size() > 0) {
            // Gson writes each MaterielFormBean as a JSON object keyed by its field names, and by
            // default it skips fields whose value is null, such as unset Double weights.
            param.put("materielListStr", new Gson().toJson(MaterielForm));
        }
        return param;
    }
}
