/*
 * Holds a message-center response: a code, a message and a wrapper around a list of messages. Each
 * message carries a type, its text, ids linking to a forum post, a contact, a packet and a game,
 * the game's name, a read status and a creation time. The creation time is a string.
 */
package com.dalsalor.guardian.mvp.model.entity;

import java.util.List;

public class MessageCenterResult {
    private int code;
    private String msg;
    private MessageResult data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MessageResult getData() {
        return data;
    }

    public static class MessageResult {
        private List<Message> data;

        public List<Message> getData() {
            return data;
        }

        public static class Message {
            /**
             * ctype is an int, so an absent key reads as 0. Nothing here maps its values.
             */
            private int ctype;
            private String message;
            private String forum_id;
            private String contactid;
            /**
             * packet_id is an int, unlike the other ids, so an absent key gives 0 rather than
             * null.
             */
            private int packet_id;
            private String gameid;
            private String gamename;
            /**
             * An absent status key leaves this at 0, which the getter's rule counts as unread.
             */
            private int status;
            /**
             * The time is kept as a string and is not parsed here.
             */
            private String create_time;

            /** 0 unread, 1 read. */
            public int getStatus() {
                return status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getCtype() {
                return ctype;
            }

            public String getMessage() {
                return message;
            }

            public String getForum_id() {
                return forum_id;
            }

            public String getContactid() {
                return contactid;
            }

            public int getPacket_id() {
                return packet_id;
            }

            public String getGameid() {
                return gameid;
            }

            public String getGamename() {
                return gamename;
            }
        }
    }
}
