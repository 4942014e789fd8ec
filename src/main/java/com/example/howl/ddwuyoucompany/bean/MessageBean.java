/*
 * Gson target for a page of messages. It holds a status code with its message, objectotalPage as
 * the page count, and dataList with each message's title, content and creation time as strings,
 * which MessageAdapter shows row by row.
 */
package com.example.howl.ddwuyoucompany.bean;

import java.util.List;

/**
 * One page of the messages pushed to the user, newest first.
 */
public class MessageBean {

    private int code;
    private String message;
    private int objectotalPage;
    private List<DataListBean> dataList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getObjectotalPage() {
        return objectotalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String title;
        private String content;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
