/*
 * Holds a response that lists the user's own comments under a code and a message. Each comment has
 * a game name, the text, a creation time string and an int audit status.
 */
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

        /** One of my comments: the game, the text, when, and its audit (0 under audit, 1 passed, 2 refused). */
        public static class Message {
            private String gamename;
            private String content;
            /**
             * Kept as a string. Parse it before sorting by time.
             */
            private String create_time;
            /**
             * A missing status key leaves this at 0, which reads as still under audit.
             */
            private int status;

            public String getGamename() {
                return gamename;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
