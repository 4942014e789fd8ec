/*
 * Holds one delivery record as a flat set of fields: delivery numbers, creation and scan times,
 * sender and receiver contacts, car and driver data, send and receive weights, status values,
 * paging values and a list of MaterielFormBean items. Every accessor simply stores or returns its
 * field with no conversion, check or default, so references stay null and numbers 0 until set.
 * Many fields are typed Object, which leaves their runtime type to whatever code fills them;
 * readers must test with instanceof before casting. Unlike CreatOrderBean and MaterielFormBean, it
 * does not implement Serializable.
 */
package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

/**
 * Not Serializable, so an instance cannot be passed where a Serializable is required, even though
 * its MaterielFormBean items can be on their own.
 */
public class SendDetailBean {
    /**
     * content is an Object here, while CreatOrderBean and MaterielFormBean keep content as a
     * String, so code reading this field cannot assume it is text.
     */
    private Object content;
    private String createTime;
    /**
     * deliverNo and deliverSno are two separate strings; nothing here links them or derives one
     * from the other.
     */
    private String deliverNo;
    private String deliverSno;
    private Object endDate;
    private int id;
    /**
     * offset, pageIndex and pageSize are independent ints. No method computes one from the others
     * or checks that they are positive, so a caller that needs them to agree must set all three.
     */
    private int offset;
    private int pageIndex;
    private int pageSize;
    /**
     * Plain string; nothing in this class builds or parses it.
     */
    private String qrString;
    /**
     * Receive weights are Object here, while MaterielFormBean uses Double for fields of the same
     * names, so copying between the two needs a type check and cast; null means the value was
     * never filled.
     */
    private Object receGrossModyWeight;
    private Object receGrossWeight;
    private Object receNetModyWeight;
    private Object receNetWeight;
    private Object receTareModyWeight;
    private Object receTareWeight;
    /**
     * Primitive boolean, so unlike the Object fields it cannot be null and reads false until set.
     */
    private boolean receiveIsScan;
    private String receiverAddr;
    private String receiverCompany;
    /**
     * Times are kept as strings in whatever form they were stored; nothing parses them or checks
     * the order of senderQrTime, receiverQrTime and receiverCompleteTime.
     */
    private String receiverCompleteTime;
    private String receiverContact;
    private String receiverMobile;
    private String receiverQrTime;
    private Object sendGrossModyWeight;
    private Object sendGrossWeight;
    private Object sendNetModyWeight;
    private Object sendNetWeight;
    private Object sendTareModyWeight;
    private Object sendTareWeight;
    /**
     * The car id is an Object here but an int in CreatOrderBean, so a value taken from this class
     * must be checked and converted before it can be set there.
     */
    private Object senderCarId;
    private Object senderCarLength;
    private String senderCarPlate;
    private Object senderCarType;
    private String senderCompany;
    private String senderContact;
    /**
     * senderDate is its own field here, whereas in CreatOrderBean the accessor of the same name
     * maps to wishSenderDate.
     */
    private String senderDate;
    /**
     * The driver id and driver name are Object while the driver mobile beside them is a String, so
     * only the mobile can be used as text without a type check.
     */
    private Object senderDriverId;
    private String senderDriverMobile;
    private Object senderDriverName;
    private Object senderHandler;
    private String senderMobile;
    private String senderQrTime;
    private Object sessionId;
    private Object startDate;
    /**
     * status is a single String and statusList a separate Object; setting one does not update the
     * other.
     */
    private String status;
    private Object statusList;
    /**
     * systemId and systemIdTo are ints and systemIdList is an Object; each is set on its own, with
     * no check tying the list to the two ids.
     */
    private int systemId;
    private Object systemIdList;
    private int systemIdTo;
    /**
     * The same item type that CreatOrderBean sends as JSON; it is null until set, so code
     * iterating it must check for null first.
     */
    private List<MaterielFormBean> materielList;
    /**
     * Boolean flag read through isYn; false until set.
     */
    private boolean yn;
    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    /**
     * Returns the stored flag as is, with no link to the scan-time strings.
     */
    public boolean isReceiveIsScan() {
        return receiveIsScan;
    }

    public void setReceiveIsScan(boolean receiveIsScan) {
        this.receiveIsScan = receiveIsScan;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isYn() {
        return yn;
    }

    public void setYn(boolean yn) {
        this.yn = yn;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public int getSystemIdTo() {
        return systemIdTo;
    }

    public void setSystemIdTo(int systemIdTo) {
        this.systemIdTo = systemIdTo;
    }

    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public String getDeliverSno() {
        return deliverSno;
    }

    public void setDeliverSno(String deliverSno) {
        this.deliverSno = deliverSno;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the raw Object; a numeric reading needs a null check and an instanceof Number test
     * before casting.
     */
    public Object getSendGrossWeight() {
        return sendGrossWeight;
    }

    public void setSendGrossWeight(Object sendGrossWeight) {
        this.sendGrossWeight = sendGrossWeight;
    }

    public Object getSendTareWeight() {
        return sendTareWeight;
    }

    public void setSendTareWeight(Object sendTareWeight) {
        this.sendTareWeight = sendTareWeight;
    }

    public Object getSendNetWeight() {
        return sendNetWeight;
    }

    public void setSendNetWeight(Object sendNetWeight) {
        this.sendNetWeight = sendNetWeight;
    }

    public Object getSendGrossModyWeight() {
        return sendGrossModyWeight;
    }

    public void setSendGrossModyWeight(Object sendGrossModyWeight) {
        this.sendGrossModyWeight = sendGrossModyWeight;
    }

    public Object getSendTareModyWeight() {
        return sendTareModyWeight;
    }

    public void setSendTareModyWeight(Object sendTareModyWeight) {
        this.sendTareModyWeight = sendTareModyWeight;
    }

    public Object getSendNetModyWeight() {
        return sendNetModyWeight;
    }

    public void setSendNetModyWeight(Object sendNetModyWeight) {
        this.sendNetModyWeight = sendNetModyWeight;
    }

    public Object getReceGrossWeight() {
        return receGrossWeight;
    }

    public void setReceGrossWeight(Object receGrossWeight) {
        this.receGrossWeight = receGrossWeight;
    }

    public Object getReceTareWeight() {
        return receTareWeight;
    }

    public void setReceTareWeight(Object receTareWeight) {
        this.receTareWeight = receTareWeight;
    }

    public Object getReceNetWeight() {
        return receNetWeight;
    }

    public void setReceNetWeight(Object receNetWeight) {
        this.receNetWeight = receNetWeight;
    }

    public Object getReceGrossModyWeight() {
        return receGrossModyWeight;
    }

    public void setReceGrossModyWeight(Object receGrossModyWeight) {
        this.receGrossModyWeight = receGrossModyWeight;
    }

    public Object getReceTareModyWeight() {
        return receTareModyWeight;
    }

    public void setReceTareModyWeight(Object receTareModyWeight) {
        this.receTareModyWeight = receTareModyWeight;
    }

    public Object getReceNetModyWeight() {
        return receNetModyWeight;
    }

    public void setReceNetModyWeight(Object receNetModyWeight) {
        this.receNetModyWeight = receNetModyWeight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored reference itself, so no copy is made.
     */
    public Object getStatusList() {
        return statusList;
    }

    public void setStatusList(Object statusList) {
        this.statusList = statusList;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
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
     * Returns the stored string unchanged; null until set.
     */
    public String getSenderDate() {
        return senderDate;
    }

    public void setSenderDate(String senderDate) {
        this.senderDate = senderDate;
    }

    public Object getSenderHandler() {
        return senderHandler;
    }

    public void setSenderHandler(Object senderHandler) {
        this.senderHandler = senderHandler;
    }

    /**
     * Returns the raw Object; code that needs an int id must check its runtime type first.
     */
    public Object getSenderCarId() {
        return senderCarId;
    }

    public void setSenderCarId(Object senderCarId) {
        this.senderCarId = senderCarId;
    }

    public Object getSenderCarLength() {
        return senderCarLength;
    }

    public void setSenderCarLength(Object senderCarLength) {
        this.senderCarLength = senderCarLength;
    }

    public Object getSenderCarType() {
        return senderCarType;
    }

    public void setSenderCarType(Object senderCarType) {
        this.senderCarType = senderCarType;
    }

    public String getSenderCarPlate() {
        return senderCarPlate;
    }

    public void setSenderCarPlate(String senderCarPlate) {
        this.senderCarPlate = senderCarPlate;
    }

    public Object getSenderDriverId() {
        return senderDriverId;
    }

    public void setSenderDriverId(Object senderDriverId) {
        this.senderDriverId = senderDriverId;
    }

    public String getSenderDriverMobile() {
        return senderDriverMobile;
    }

    public void setSenderDriverMobile(String senderDriverMobile) {
        this.senderDriverMobile = senderDriverMobile;
    }

    /**
     * Returns an Object rather than a String, so display code must convert it and handle null.
     */
    public Object getSenderDriverName() {
        return senderDriverName;
    }

    public void setSenderDriverName(Object senderDriverName) {
        this.senderDriverName = senderDriverName;
    }

    public String getSenderQrTime() {
        return senderQrTime;
    }

    public void setSenderQrTime(String senderQrTime) {
        this.senderQrTime = senderQrTime;
    }

    public String getReceiverCompany() {
        return receiverCompany;
    }

    public void setReceiverCompany(String receiverCompany) {
        this.receiverCompany = receiverCompany;
    }

    public String getReceiverContact() {
        return receiverContact;
    }

    public void setReceiverContact(String receiverContact) {
        this.receiverContact = receiverContact;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverQrTime() {
        return receiverQrTime;
    }

    public void setReceiverQrTime(String receiverQrTime) {
        this.receiverQrTime = receiverQrTime;
    }

    public String getReceiverCompleteTime() {
        return receiverCompleteTime;
    }

    public void setReceiverCompleteTime(String receiverCompleteTime) {
        this.receiverCompleteTime = receiverCompleteTime;
    }

    /**
     * startDate and endDate are Object, unlike the String times above, and nothing checks that
     * startDate comes before endDate.
     */
    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public Object getSessionId() {
        return sessionId;
    }

    public void setSessionId(Object sessionId) {
        this.sessionId = sessionId;
    }

    public Object getSystemIdList() {
        return systemIdList;
    }

    public void setSystemIdList(Object systemIdList) {
        this.systemIdList = systemIdList;
    }

    public String getQrString() {
        return qrString;
    }

    public void setQrString(String qrString) {
        this.qrString = qrString;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this bean's
     * list.
     */
    public List<MaterielFormBean> getMaterielList() {
        return materielList;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are visible through
     * getMaterielList.
     */
    public void setMaterielList(List<MaterielFormBean> materielList) {
        this.materielList = materielList;
    }

}
