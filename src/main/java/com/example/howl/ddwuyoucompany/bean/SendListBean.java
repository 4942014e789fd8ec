/*
 * A plain mutable data holder. The outer object keeps an int code, a message string, four more int
 * fields and a list of DataListBean records. Each record keeps 54 fields of text, number, flag and
 * untyped values, the last being a list of MaterielFormBean. Every getter returns its field
 * exactly as stored and every setter overwrites it, with no validation, copying or derived values.
 * Consistency between fields therefore rests entirely on whoever fills them. No call order is
 * required: a getter called before its setter returns the language default of 0, 0.0, false or
 * null.
 */
package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

/**
 * A new instance has dataList set to null, not an empty list. Iterating getDataList() before
 * setDataList has been called throws NullPointerException, so callers must null-check it or set it
 * first.
 */
public class SendListBean {

    /**
     * No value of code is given any meaning inside this class. Any success or failure test has to
     * compare it outside, and an unset code reads as 0.
     */
    private int code;
    private String message;
    private int pageIndex;
    private int pageSize;
    /**
     * Nothing recomputes objectotalPage from objectotalNumber and pageSize. With pageSize 10 and
     * objectotalNumber 25, objectotalPage stays at whatever was last set, or 0, rather than
     * becoming 3.
     */
    private int objectotalNumber;
    private int objectotalPage;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    public int getObjectotalNumber() {
        return objectotalNumber;
    }

    public void setObjectotalNumber(int objectotalNumber) {
        this.objectotalNumber = objectotalNumber;
    }

    public int getObjectotalPage() {
        return objectotalPage;
    }

    public void setObjectotalPage(int objectotalPage) {
        this.objectotalPage = objectotalPage;
    }

    /**
     * The same list object is returned, not a copy. Adding or removing elements through it changes
     * the list this bean holds.
     */
    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * The caller's list is stored by reference. Later edits the caller makes to that list show
     * through getDataList(), and passing null puts the field back to its unset state.
     */
    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * This is a static nested class, so its instances hold no reference to an enclosing
     * SendListBean. Its pageIndex and pageSize are separate fields from the outer ones, and
     * setting one pair leaves the other unchanged.
     */
    public static class DataListBean {

        private int pageIndex;
        private int pageSize;
        /**
         * As a primitive int, id reads 0 both when never set and when set to 0, so the two cases
         * cannot be told apart.
         */
        private int id;
        private boolean yn;
        private int systemId;
        private int systemIdTo;
        private String deliverNo;
        private String deliverSno;
        private String createTime;
        /**
         * The send weights mix types. Gross, tare and the three Mody fields are Object and stay
         * null until set, while sendNetWeight is a double that defaults to 0.0. A missing value
         * therefore shows as null on the first group but as 0.0 on the net weight.
         */
        private Object sendGrossWeight;
        private Object sendTareWeight;
        private double sendNetWeight;
        private Object sendGrossModyWeight;
        private Object sendTareModyWeight;
        private Object sendNetModyWeight;
        /**
         * The three rece weights are independent doubles, and net is never derived from the other
         * two. Setting gross to 30.5 and tare to 10.0 leaves receNetWeight at its last set value,
         * or 0.0, rather than 20.5.
         */
        private double receGrossWeight;
        private double receTareWeight;
        private double receNetWeight;
        private Object receGrossModyWeight;
        private Object receTareModyWeight;
        private Object receNetModyWeight;
        /**
         * status and statusList are stored separately and never kept in step. Changing one has no
         * effect on the other.
         */
        private String status;
        private Object statusList;
        private String content;
        private String senderCompany;
        private String senderContact;
        private String senderMobile;
        /**
         * Date and time values here are kept as raw Strings with no parsing or format check. Any
         * ordering or comparison needs parsing by the caller.
         */
        private String senderDate;
        private Object senderHandler;
        private Object senderCarId;
        private String senderCarLength;
        private String senderCarType;
        private String senderCarPlate;
        /**
         * An unset senderDriverId reads as 0, the same as a driver id that was set to 0.
         */
        private int senderDriverId;
        private String senderDriverMobile;
        private String senderDriverName;
        private String senderQrTime;
        private String receiverCompany;
        private String receiverContact;
        private String receiverMobile;
        private String receiverQrTime;
        private String receiverCompleteTime;
        /**
         * startDate and endDate are untyped. Callers must test the stored value with instanceof
         * before casting, or a wrong cast throws ClassCastException.
         */
        private Object startDate;
        private Object endDate;
        private Object sessionId;
        private Object systemIdList;
        private String receiverAddr;
        private Object driverSign;
        private String receiver;
        private String qrString;
        /**
         * Both flags default to false until their setters are called.
         */
        private boolean sign;
        private boolean needWeight;
        /**
         * offset is not derived from the paging fields. pageIndex 3 with pageSize 20 does not make
         * it 40; it holds only what setOffset stored, or 0.
         */
        private int offset;
        /**
         * Like dataList, this list is null on a new record until setMaterielList is called.
         */
        private List<MaterielFormBean> materielList;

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
         * The stored Object is returned unchanged, so the caller decides how to cast it. A value
         * stored as a Double cast to String throws ClassCastException.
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

        public double getSendNetWeight() {
            return sendNetWeight;
        }

        public void setSendNetWeight(double sendNetWeight) {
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

        public double getReceGrossWeight() {
            return receGrossWeight;
        }

        public void setReceGrossWeight(double receGrossWeight) {
            this.receGrossWeight = receGrossWeight;
        }

        public double getReceTareWeight() {
            return receTareWeight;
        }

        public void setReceTareWeight(double receTareWeight) {
            this.receTareWeight = receTareWeight;
        }

        public double getReceNetWeight() {
            return receNetWeight;
        }

        public void setReceNetWeight(double receNetWeight) {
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

        public Object getStatusList() {
            return statusList;
        }

        public void setStatusList(Object statusList) {
            this.statusList = statusList;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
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

        public Object getSenderCarId() {
            return senderCarId;
        }

        public void setSenderCarId(Object senderCarId) {
            this.senderCarId = senderCarId;
        }

        public String getSenderCarLength() {
            return senderCarLength;
        }

        public void setSenderCarLength(String senderCarLength) {
            this.senderCarLength = senderCarLength;
        }

        public String getSenderCarType() {
            return senderCarType;
        }

        public void setSenderCarType(String senderCarType) {
            this.senderCarType = senderCarType;
        }

        public String getSenderCarPlate() {
            return senderCarPlate;
        }

        public void setSenderCarPlate(String senderCarPlate) {
            this.senderCarPlate = senderCarPlate;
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

        public String getSenderDriverName() {
            return senderDriverName;
        }

        public void setSenderDriverName(String senderDriverName) {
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

        public String getReceiverAddr() {
            return receiverAddr;
        }

        public void setReceiverAddr(String receiverAddr) {
            this.receiverAddr = receiverAddr;
        }

        public Object getDriverSign() {
            return driverSign;
        }

        public void setDriverSign(Object driverSign) {
            this.driverSign = driverSign;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getQrString() {
            return qrString;
        }

        public void setQrString(String qrString) {
            this.qrString = qrString;
        }

        /**
         * Boolean fields are read through is-prefixed accessors, following the JavaBeans
         * convention, rather than through get.
         */
        public boolean isSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }

        public boolean isNeedWeight() {
            return needWeight;
        }

        public void setNeedWeight(boolean needWeight) {
            this.needWeight = needWeight;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * The stored list itself is returned, so element changes made through it affect this
         * record.
         */
        public List<MaterielFormBean> getMaterielList() {
            return materielList;
        }

        /**
         * The list is kept by reference, not copied, so two records given the same list share
         * every later change to it.
         */
        public void setMaterielList(List<MaterielFormBean> materielList) {
            this.materielList = materielList;
        }


    }
}
