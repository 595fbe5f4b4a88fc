package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

/**
 * Gson model for badge counts. The counts arrive and are kept as strings.
 */
public class badgeResponce {

@Expose
private String InboxCounts;
    @Expose
    private String NotifyCounts;
    @Expose
    private String UserID;

    /**
     *
     * @return
     * The InboxCounts
     */
    public String getInboxCounts() {
        return InboxCounts;
    }

    /**
     *
     * @param InboxCounts
     * The InboxCounts
     */
    public void setInboxCounts(String InboxCounts) {
        this.InboxCounts = InboxCounts;
    }

    /**
     *
     * @return
     * The NotifyCounts
     */
    public String getNotifyCounts() {
        return NotifyCounts;
    }

    /**
     *
     * @param NotifyCounts
     * The NotifyCounts
     */
    public void setNotifyCounts(String NotifyCounts) {
        this.NotifyCounts = NotifyCounts;
    }

    /**
     *
     * @return
     * The UserID
     */
    public String getUserID() {
        return UserID;
    }

    /**
     *
     * @param UserID
     * The UserID
     */
    public void setUserID(String UserID) {
        this.UserID = UserID;
    }



}
