/*
 * Holds one element of the MonthViewlogs reply from RestInterface: four @Expose strings matched to
 * JSON keys of the same name, with plain accessors.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

public class MonthlyViewLog {

    @Expose
    private String CardType;


    public String getViewDate() {
        return ViewDate;
    }

    public void setViewDate(String viewDate) {
        ViewDate = viewDate;
    }

    @Expose
    private String ViewDate;
    /**
     * The count arrives as text and must be parsed before use. A missing key leaves null.
     */
    @Expose
    private String TotalCounts;
    @Expose
    private String UserID;


    public String getTotalCounts() {
        return TotalCounts;
    }

    public void setTotalCounts(String totalCounts) {
        TotalCounts = totalCounts;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }




    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }
}
