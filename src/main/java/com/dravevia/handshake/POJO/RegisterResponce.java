/*
 * Holds the ReturnMessage and ReturnValue pair that most RestInterface calls deliver as a list.
 * Both are @Expose strings with plain accessors.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

public class RegisterResponce {

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }

    @Expose
    private String ReturnMessage;

    public String getReturnValue() {
        return ReturnValue;
    }

    public void setReturnValue(String returnValue) {
        ReturnValue = returnValue;
    }

    @Expose
    private String ReturnValue;

}
