/*
 * Holds one login reply from the service: LoginUser, ChangePassword and ForgetPassword in
 * RestInterface each deliver a list of these to their callback. Every field carries @Expose, which
 * only matters when the Gson instance is built with excludeFieldsWithoutExposeAnnotation, and then
 * it limits reading and writing to these fields. With no @SerializedName and no naming policy,
 * Gson matches JSON keys to field names exactly, so renaming a capitalised field stops it from
 * being filled. The getters and setters only read and assign.
 */
package com.dravevia.handshake.POJO;

import com.google.gson.annotations.Expose;

public class LoginResponce {

    /**
     * ReturnMessage and ReturnValue are also the only two fields of RegisterResponce, so both
     * reply types expose this same pair.
     */
    @Expose
    private String ReturnMessage;

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }

    @Expose
    private String ReturnValue;
    /**
     * This is the only primitive field. If the key is absent or null in the reply, Gson leaves it
     * at 0, so 0 cannot be told apart from a missing value.
     */
    @Expose
    private int IsCasual;
    @Expose
    private String Name;
    @Expose
    private String ProfileImage;
    @Expose
    private String UserCardID;
    @Expose
    private String MobileNo;
    /**
     * InBoxCount and NotifyCount arrive as strings, so callers must parse them before any
     * arithmetic. A missing key leaves null rather than zero.
     */
    @Expose
    private String InBoxCount;
    @Expose
    private String CorporateID;
    @Expose
    private String Designation;
    @Expose
    private String Email;
    @Expose
    private String MemberID;
    @Expose
    private String QRCode;
    @Expose
    private String NotifyCount;

    public String getCardTemplateID() {
        return CardTemplateID;
    }

    public void setCardTemplateID(String cardTemplateID) {
        CardTemplateID = cardTemplateID;
    }

    /**
     * Declaration order does not affect Gson mapping, so this field works the same below its
     * accessors.
     */
    @Expose
    private String CardTemplateID;


    public String getReturnValue() {
        return ReturnValue;
    }

    public void setReturnValue(String returnValue) {
        ReturnValue = returnValue;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getCorporateID() {
        return CorporateID;
    }

    public void setCorporateID(String corporateID) {
        CorporateID = corporateID;
    }

    public String getUserCardID() {
        return UserCardID;
    }

    public void setUserCardID(String userCardID) {
        UserCardID = userCardID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }


    public String getInBoxCount() {
        return InBoxCount;
    }

    public void setInBoxCount(String inBoxCount) {
        InBoxCount = inBoxCount;
    }

    public String getNotifyCount() {
        return NotifyCount;
    }

    public void setNotifyCount(String notifyCount) {
        NotifyCount = notifyCount;
    }


    public int getIsCasual() {
        return IsCasual;
    }

    public void setIsCasual(int isCasual) {
        IsCasual = isCasual;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

}
