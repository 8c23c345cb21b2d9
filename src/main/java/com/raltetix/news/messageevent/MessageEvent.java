package com.raltetix.news.messageevent;

/**
 * EventBus message: a type that tells receivers what happened and a message that goes with it.
 */
public class MessageEvent {

    private String type;
    private String msg;

    public MessageEvent(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
