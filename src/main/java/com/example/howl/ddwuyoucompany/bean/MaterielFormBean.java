/*
 * Describes one item line: content, ids, model and name, an int price, a unit code and unit name,
 * a hand-sign int, a need-weight flag, a model list and sets of send and receive weights. In the
 * shown code, CreatOrderBean.toMap serializes a list of these to JSON with Gson, and
 * SendDetailBean holds a list of them. Every accessor is a plain read or write of its field except
 * getUnitName, which never returns null.
 */
package com.example.howl.ddwuyoucompany.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable matters because CreatOrderBean is Serializable and holds a List of these; an
 * element that could not be serialized would make Java serialization of the whole CreatOrderBean
 * throw.
 */
public class MaterielFormBean implements Serializable {
    private String content;
    /**
     * deliverId and the other int fields default to 0, and Gson writes that 0, so in the JSON an
     * unset id looks the same as an id of 0.
     */
    private int deliverId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(int deliverId) {
        this.deliverId = deliverId;
    }

    public int getHandSign() {
        return handSign;
    }

    /**
     * Returns the boxed value, which is null until set; assigning the result to a double unboxes
     * it and throws NullPointerException when it is null.
     */
    public Double getReceRealWeight() {
        return receRealWeight;
    }

    public void setReceRealWeight(Double receRealWeight) {
        this.receRealWeight = receRealWeight;
    }

    public Double getReceRealModyWeight() {
        return receRealModyWeight;
    }

    public void setReceRealModyWeight(Double receRealModyWeight) {
        this.receRealModyWeight = receRealModyWeight;
    }

    /**
     * Any int is stored with no range check, and Gson writes it as given.
     */
    public void setHandSign(int handSign) {
        this.handSign = handSign;
    }

    public boolean isNeedWeight() {
        return needWeight;
    }

    public void setNeedWeight(boolean needWeight) {
        this.needWeight = needWeight;
    }

    private int handSign;
    private int id;
    private String model;
    private String name;
    private int price;
    /**
     * Weights are Double rather than double, so null can mean the value was not given. The receive
     * side has gross, tare, net and real values and the send side has gross, tare and net, each
     * with a Mody counterpart. Nothing here derives net from gross and tare or checks that they
     * agree.
     */
    private Double receGrossModyWeight;
    private Double receGrossWeight;
    private Double receNetModyWeight;
    private Double receNetWeight;
    private Double receRealModyWeight;
    private Double receRealWeight;
    private Double receTareModyWeight;
    private Double receTareWeight;
    private Double sendGrossModyWeight;
    private Double sendGrossWeight;
    private Double sendNetModyWeight;
    private Double sendNetWeight;
    private Double sendTareModyWeight;
    private Double sendTareWeight;
    /**
     * Stored as given; Gson includes it in the JSON built by CreatOrderBean.toMap whenever it is
     * non-null.
     */
    private String sessionId;
    /**
     * unit is a numeric code and unitName its text; they are set separately, so nothing keeps the
     * two consistent.
     */
    private int unit;
    private String unitName;
    /**
     * Plain boolean defaulting to false; Gson always writes it, unlike the nullable weights.
     */
    private boolean needWeight;
    /**
     * Held by reference: the setter stores the caller's list object and the getter hands back that
     * same object, so changes made through either show up in this bean.
     */
    private List<String> modelList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Whole-number price, so fractional amounts cannot be held in this int field.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Double getReceGrossModyWeight() {
        return receGrossModyWeight;
    }

    public void setReceGrossModyWeight(Double receGrossModyWeight) {
        this.receGrossModyWeight = receGrossModyWeight;
    }

    public Double getReceGrossWeight() {
        return receGrossWeight;
    }

    public void setReceGrossWeight(Double receGrossWeight) {
        this.receGrossWeight = receGrossWeight;
    }

    public Double getReceNetModyWeight() {
        return receNetModyWeight;
    }

    public void setReceNetModyWeight(Double receNetModyWeight) {
        this.receNetModyWeight = receNetModyWeight;
    }

    public Double getReceNetWeight() {
        return receNetWeight;
    }

    public void setReceNetWeight(Double receNetWeight) {
        this.receNetWeight = receNetWeight;
    }

    public Double getReceTareModyWeight() {
        return receTareModyWeight;
    }

    public void setReceTareModyWeight(Double receTareModyWeight) {
        this.receTareModyWeight = receTareModyWeight;
    }

    public Double getReceTareWeight() {
        return receTareWeight;
    }

    public void setReceTareWeight(Double receTareWeight) {
        this.receTareWeight = receTareWeight;
    }

    public Double getSendGrossModyWeight() {
        return sendGrossModyWeight;
    }

    public void setSendGrossModyWeight(Double sendGrossModyWeight) {
        this.sendGrossModyWeight = sendGrossModyWeight;
    }

    public Double getSendGrossWeight() {
        return sendGrossWeight;
    }

    public void setSendGrossWeight(Double sendGrossWeight) {
        this.sendGrossWeight = sendGrossWeight;
    }

    public Double getSendNetModyWeight() {
        return sendNetModyWeight;
    }

    public void setSendNetModyWeight(Double sendNetModyWeight) {
        this.sendNetModyWeight = sendNetModyWeight;
    }

    public Double getSendNetWeight() {
        return sendNetWeight;
    }

    public void setSendNetWeight(Double sendNetWeight) {
        this.sendNetWeight = sendNetWeight;
    }

    public Double getSendTareModyWeight() {
        return sendTareModyWeight;
    }

    public void setSendTareModyWeight(Double sendTareModyWeight) {
        this.sendTareModyWeight = sendTareModyWeight;
    }

    public Double getSendTareWeight() {
        return sendTareWeight;
    }

    public void setSendTareWeight(Double sendTareWeight) {
        this.sendTareWeight = sendTareWeight;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both come back as "" and callers can
     * display or concatenate the result without a null check; the stored field itself can still be
     * null.
     */
    public String getUnitName() {
        return TextUtils.isEmpty(unitName) ? "" : unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<String> getModelList() {
        return modelList;
    }

    public void setModelList(List<String> modelList) {
        this.modelList = modelList;
    }
}
