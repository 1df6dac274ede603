package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class MessageResult {
    private int code;
    private String msg;
    private MessageData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MessageData getData() {
        return data;
    }

    public static class MessageData {
        private List<Message> data;

        public List<Message> getData() {
            return data;
        }

        public static class Message {
        }
    }
}
