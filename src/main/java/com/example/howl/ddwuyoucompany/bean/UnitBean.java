/*
 * Gson target for the unit list of a material. Each entry pairs a key with a label.
 */
package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

/**
 * The units a material can be counted in; key is sent, label is shown.
 */
public class UnitBean {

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

    public static class DataListBean {
        private int key;
        private String label;

        /**
         * Declaring the label constructor removes Java's implicit no-argument one, so it is
         * written out; Gson uses such a constructor when one exists.
         */
        public DataListBean() {
        }

        /**
         * Builds an entry with only a label; its key stays 0, the int default.
         */
        public DataListBean(String label) {
            this.label = label;
        }

        public int getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }
    }
}
