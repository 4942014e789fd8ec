/*
 * Gson target for an order's tracking answer. It holds a code and message, then dataList with one
 * record per step giving createTime, content and operator, which TrackingAdapter shows row by row.
 * Gson fills the private fields, which have no setters.
 */
package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

/**
 * The tracking records of one order: a row per step, in order.
 */
public class TrackBean {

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
        private String createTime;
        private String content;
        private String operator;

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getOperator() {
            return operator;
        }
    }
}
