package com.ap.greenpole.usermodule.model;

/**
 * The JSON envelope of every response: code "00" for success, "01" for failure.
 */
public class GenericResponse<T> {
    String code;
    String message;
    T data;

    /**
     * Only getters exist, so Jackson writes code, message and data through them.
     */
    public GenericResponse(String code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
