package com.dravevia.handshake.POJO;

/** Gson model of the ViewLogs answer; no screen reads its fields. */
public class ViewerListResponse {
}
