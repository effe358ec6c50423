// Stand-in for the Easemob customer-service SDK: the conversation with one peer.
package com.hyphenate.chat;

public class Conversation {
}
