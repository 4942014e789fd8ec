package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

/**
 * One answer of the pickers' lists: receiving companies, materials or the company's trucks.
 */
public class SelectCommon {

    private int code;
    private String message;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * A company (name), a material (name, model) or a truck with its driver.
     */
    public static class DataListBean {
        private String name;
        private String model;
        private int truckId;
        private String truckPlate;
        private int driverId;
        private String driverName;
        private String driverTel;

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public int getTruckId() {
            return truckId;
        }

        public String getTruckPlate() {
            return truckPlate;
        }

        public int getDriverId() {
            return driverId;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverTel() {
            return driverTel;
        }
    }
}
