package com.example.howl.ddwuyoucompany.base;

/**
 * The server's answer: a code (200 = ok), a message, and the data of type T.
 */
public class BaseBean<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
