/*
 * A plain mutable holder with an int code and a list of DataListBean records. Each record has 24
 * fields: id, driverId and systemId are ints; driverName, driverTel and truckPlate are Strings;
 * the other 18 are untyped Object. Getters return values as stored and setters overwrite them,
 * with no validation, copying or required call order. Unset ints read 0 and every reference field
 * reads null.
 */
package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

public class ssss {

    private int code;
    /**
     * Null until setDataList is called, so callers must check it before iterating. The setter
     * keeps the caller's list by reference, so changes on either side are shared.
     */
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * This nested class is a different type from SendListBean.DataListBean despite the shared
     * simple name. Code that uses both must qualify at least one of them. Being static, it holds
     * no reference to an enclosing ssss instance.
     */
    public static class DataListBean {

        private int id;
        /**
         * id, driverId and systemId are separate ints that nothing here links or checks against
         * each other. An unset one reads 0, which looks the same as a stored 0.
         */
        private int driverId;
        /**
         * Untyped fields accept any object, so the type read back depends only on what was stored.
         * Callers should test with instanceof before casting: an Integer stored here and cast to
         * String throws ClassCastException.
         */
        private Object truckId;
        private int systemId;
        private String driverName;
        private Object age;
        private Object sex;
        private String driverTel;
        private String truckPlate;
        private Object truckType;
        private Object truckTypeId;
        private Object truckBrand;
        private Object truckBrandId;
        private Object truckLength;
        private Object truckLengthId;
        private Object truckLoad;
        private Object status;
        private Object usageType;
        private Object updateBy;
        /**
         * updatedAt is not parsed or checked as a date. It is returned as whatever object was
         * stored, or null.
         */
        private Object updatedAt;
        private Object systemName;
        private Object idCard;
        private Object idCardPic;
        private Object driverLicPic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        /**
         * The getter hands back the stored reference unchanged, and an unset value comes back as
         * null.
         */
        public Object getTruckId() {
            return truckId;
        }

        public void setTruckId(Object truckId) {
            this.truckId = truckId;
        }

        public int getSystemId() {
            return systemId;
        }

        public void setSystemId(int systemId) {
            this.systemId = systemId;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public Object getAge() {
            return age;
        }

        public void setAge(Object age) {
            this.age = age;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public String getDriverTel() {
            return driverTel;
        }

        public void setDriverTel(String driverTel) {
            this.driverTel = driverTel;
        }

        public String getTruckPlate() {
            return truckPlate;
        }

        public void setTruckPlate(String truckPlate) {
            this.truckPlate = truckPlate;
        }

        public Object getTruckType() {
            return truckType;
        }

        public void setTruckType(Object truckType) {
            this.truckType = truckType;
        }

        public Object getTruckTypeId() {
            return truckTypeId;
        }

        public void setTruckTypeId(Object truckTypeId) {
            this.truckTypeId = truckTypeId;
        }

        public Object getTruckBrand() {
            return truckBrand;
        }

        public void setTruckBrand(Object truckBrand) {
            this.truckBrand = truckBrand;
        }

        public Object getTruckBrandId() {
            return truckBrandId;
        }

        public void setTruckBrandId(Object truckBrandId) {
            this.truckBrandId = truckBrandId;
        }

        public Object getTruckLength() {
            return truckLength;
        }

        public void setTruckLength(Object truckLength) {
            this.truckLength = truckLength;
        }

        public Object getTruckLengthId() {
            return truckLengthId;
        }

        public void setTruckLengthId(Object truckLengthId) {
            this.truckLengthId = truckLengthId;
        }

        public Object getTruckLoad() {
            return truckLoad;
        }

        public void setTruckLoad(Object truckLoad) {
            this.truckLoad = truckLoad;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getUsageType() {
            return usageType;
        }

        public void setUsageType(Object usageType) {
            this.usageType = usageType;
        }

        public Object getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(Object updateBy) {
            this.updateBy = updateBy;
        }

        public Object getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(Object updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Object getSystemName() {
            return systemName;
        }

        public void setSystemName(Object systemName) {
            this.systemName = systemName;
        }

        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public Object getIdCardPic() {
            return idCardPic;
        }

        public void setIdCardPic(Object idCardPic) {
            this.idCardPic = idCardPic;
        }

        public Object getDriverLicPic() {
            return driverLicPic;
        }

        public void setDriverLicPic(Object driverLicPic) {
            this.driverLicPic = driverLicPic;
        }
    }
}
