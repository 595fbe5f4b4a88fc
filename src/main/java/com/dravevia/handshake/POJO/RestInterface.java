/*
 * Declares the Retrofit 1 client for the back-end service. A RestAdapter turns this interface into
 * an implementation in which each method builds one HTTP request against the adapter's endpoint.
 * Every method returns void and takes a Callback last, so the call runs asynchronously and the
 * result arrives through that Callback's success or failure, on the Android main thread by
 * default. Almost every method uses the same path, /QylaService.svc/, so the path never tells the
 * operations apart; only the query names and the values the caller passes differ, starting with
 * the json value each of those methods takes first. The element type declared in each Callback
 * list tells the converter what to build from the reply.
 */
package com.dravevia.handshake.POJO;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RestInterface {

    @GET("/QylaService.svc/")
    void GetDefault(@Query("json") String json,
                    @Query("UserID") String userId, Callback<ArrayList<DefaultCardSetGet>> response);


    @GET("/QylaService.svc/")
    void GetCardList(@Query("json") String json,
                     @Query("UserID") String userId, Callback<ArrayList<CardListResponse>> response);

    /**
     * Query parameters are appended in the order of the annotated arguments, so this URL carries
     * json, then Key, then UserID.
     */
    @GET("/QylaService.svc/")
    void SearchUser(@Query("json") String json,
                    @Query("Key") String key, @Query("UserID") String userId, Callback<List<ContactDetailsResponse>> response);

    /**
     * IsCasual is a primitive boolean here, so it is always sent as true or false. The boxed
     * Boolean parameters elsewhere may be null and are then left out.
     */
    @GET("/QylaService.svc/")
    void SetDefaultCard(@Query("json") String json,
                        @Query("UserCardID") String usercardid, @Query("IsCasual") boolean iscasual, Callback<ArrayList<RegisterResponce>> response);

    @POST("/NewMember")
    @FormUrlEncoded
    void insertUser(@Field("CorporateID") String corporateId,
                    @Field("Name") String name, @Field("Address1") String address1,
                    @Field("Address2") String address2, @Field("City") String city,
                    @Field("Country") String country, @Field("Email") String email,
                    @Field("Gender") String gender, @Field("Password") String password,
                    @Field("Postal") String postal, @Field("State") String state,
                    @Field("MobileNo") String mobileNo, @Field("LandlineNo") String landlineNo, @Field("Language") String language, Callback<List<RegisterResponce>> response);

    /**
     * The reply converts into LoginResponce, as it does for ChangePassword and ForgetPassword.
     * Keys missing from a given reply leave those fields null, or 0 for IsCasual.
     */
    @GET("/QylaService.svc/")
    void LoginUser(@Query("json") String json,
                   @Query("Login") String login, @Query("Password") String password, Callback<List<LoginResponce>> response);

    @GET("/QylaService.svc/")
    void ChangePassword(@Query("json") String json,
                        @Query("EmailID") String EmailID, @Query("OldPassword") String OldPassword,
                        @Query("Password") String Password, Callback<List<LoginResponce>> response);

    @GET("/QylaService.svc/")
    void ForgetPassword(@Query("json") String json,
                        @Query("EmailID") String EmailID, Callback<List<LoginResponce>> response);

    @GET("/QylaService.svc/")
    void SendOtp(@Query("json") String json,
                 @Query("MobileNo") String MobileNo, Callback<List<RegisterResponce>> response);

    /**
     * Takes 26 query values plus the callback, bound by position. Because most neighbours are
     * Strings, swapping two arguments still compiles and sends each value under the wrong key. The
     * key is the annotation value, not the Java parameter name, so the parameter Twitterm is sent
     * as Twitter and the coordinates go out under longtitude and latitude.
     */
    @GET("/QylaService.svc/")
    void RegisterUser(@Query("json") String json,
                      @Query("Name") String Name,
                      @Query("TemplateId") String TemplateId,
                      @Query("ProfileImage") String ProfileImage,
                      @Query("Email") String Email,
                      @Query("Password") String Password,
                      @Query("Address1") String Address1,
                      @Query("Address2") String Address2,
                      @Query("City") String City,
                      @Query("State") String State,
                      @Query("Postal") String Postal,
                      @Query("Country") String Country,
                      @Query("Language") String Language,
                      @Query("MobileNo") String MobileNo,
                      @Query("Landline") String Landline,
                      @Query("Gender") String Gender,
                      @Query("Facebook") String Facebook,
                      @Query("LinkedIn") String LinkedIn,
                      @Query("Twitter") String Twitterm,
                      @Query("Website") String Website,
                      @Query("Designation") String Designation,
                      @Query("longtitude") String longtitude,
                      @Query("latitude") String latitude,
                      @Query("AudioURL") String AudioURL,
                      @Query("VideoURL") String VideoURL,
                      @Query("SkipSignup") String SkipSignup,
                      Callback<List<RegisterResponce>> response);

    /**
     * Uses RegisterUser's keys, keyed by UserID, but leaves out TemplateId, Designation, the
     * coordinates, the media URLs and SkipSignup. A null argument drops that key from the URL.
     */
    @GET("/QylaService.svc/")
    void UpdateProfile(@Query("json") String json,
                       @Query("UserID") String UserID,
                       @Query("Name") String Name,
                       @Query("ProfileImage") String ProfileImage,
                       @Query("Email") String Email,
                       @Query("Password") String Password,
                       @Query("Address1") String Address1,
                       @Query("Address2") String Address2,
                       @Query("City") String City,
                       @Query("State") String State,
                       @Query("Postal") String Postal,
                       @Query("Country") String Country,
                       @Query("Language") String Language,
                       @Query("MobileNo") String MobileNo,
                       @Query("Landline") String Landline,
                       @Query("Gender") String Gender,
                       @Query("Facebook") String Facebook,
                       @Query("LinkedIn") String LinkedIn,
                       @Query("Twitter") String Twitterm,
                       @Query("Website") String Website, Callback<List<RegisterResponce>> response);


    /**
     * The three flags are boxed Boolean: true or false is sent as that text, and null omits the
     * key. Email goes under EmailID and the mobile number under Phone here, not the Email and
     * MobileNo keys that RegisterUser uses.
     */
    @GET("/QylaService.svc/")
    void CreateCard(@Query("json") String json,
                    @Query("CardTypeID") String CardTypeID,
                    @Query("BackgroundImage") String BackgroundImage,
                    @Query("CardTemplateID") String CardTemplateID,
                    @Query("UserID") String UserID,
                    @Query("Name") String Name,
                    @Query("Designation") String Designation,
                    @Query("EmailID") String EmailID,
                    @Query("Phone") String Phone,
                    @Query("Landline") String Landline,
                    @Query("Address1") String Address1,
                    @Query("Address2") String Address2,
                    @Query("City") String City,
                    @Query("State") String State,
                    @Query("Postal") String Postal,
                    @Query("Country") String Country,
                    @Query("IsCasual") Boolean IsCasual,
                    @Query("IsProfessional") Boolean IsProfessional,
                    @Query("IsDefault") Boolean IsDefault,
                    @Query("Facebook") String Facebook,
                    @Query("LinkedIn") String LinkedIn,
                    @Query("Twitter") String Twitterm,
                    @Query("Website") String Website,
                    @Query("longtitude") String longtitude,
                    @Query("latitude") String latitude,
                    @Query("AudioURL") String AudioURL,
                    @Query("VideoURL") String VideoURL, Callback<List<RegisterResponce>> response);

    @GET("/QylaService.svc/")
    void CardRequest(@Query("json") String json,
                     @Query("UserID") String UserID, Callback<List<CardResponse>> response);

    /**
     * CardTemplateID and UserID are int here, so they are always sent. Other calls take these IDs
     * as String, so a caller holding text IDs must parse them first. Paid is sent by no other
     * method, and there is no CardTypeID, IsCasual or coordinate key.
     */
    @GET("/QylaService.svc/")
    void CreateCardProfessional(@Query("json") String json,
                                @Query("CardTemplateID") int CardTemplateID,
                                @Query("UserID") int UserID,
                                @Query("Name") String Name,
                                @Query("Designation") String Designation,
                                @Query("EmailID") String EmailID,
                                @Query("Phone") String Phone,
                                @Query("Landline") String Landline,
                                @Query("Address1") String Address1,
                                @Query("Address2") String Address2,
                                @Query("City") String City,
                                @Query("State") String State,
                                @Query("Postal") String Postal,
                                @Query("Country") String Country,
                                @Query("IsDefault") Boolean IsDefault,
                                @Query("Facebook") String Facebook,
                                @Query("LinkedIn") String LinkedIn,
                                @Query("Twitter") String Twitterm,
                                @Query("Website") String Website,
                                @Query("AudioURL") String AudioURL,
                                @Query("VideoURL") String VideoURL,
                                @Query("Paid") Boolean Paid,
                                Callback<List<RegisterResponce>> response);

    /**
     * Identifies the recipient only by MobileNo, as ShareCardPF and ShareCard also do.
     */
    @GET("/QylaService.svc/")
    void ForwardCard(@Query("json") String json,
                     @Query("ForwardByUserID") String ForwardByUserID,
                     @Query("MobileNo") String MobileNo,
                     @Query("CardID") String CardID,
                     Callback<List<RegisterResponce>> response);

    /**
     * The decision travels as IsAccepted, and a null Boolean would omit it. RequestReject below
     * sends the same UserID and CardID with no flag at all.
     */
    @GET("/QylaService.svc/")
    void RequestResponse(@Query("json") String json,
                         @Query("UserID") String UserID,
                         @Query("CardID") String CardID,
                         @Query("IsAccepted") Boolean IsAccepted,
                         Callback<List<RegisterResponce>> response);

    @GET("/QylaService.svc/")
    void DeleteCard(@Query("json") String json,
                    @Query("CardID") String CardID,
                    Callback<ArrayList<RegisterResponce>> response);

    @GET("/QylaService.svc/")
    void RequestReject(@Query("json") String json,
                       @Query("UserID") String UserID,
                       @Query("CardID") String CardID, Callback<List<RegisterResponce>> response);

    /**
     * Its reply element type, CardViewer, is shared with ViewLogByUserID.
     */
    @GET("/QylaService.svc/")
    void GetNotifications(@Query("json") String json,
                          @Query("UserID") String UserID, Callback<List<CardViewer>> response);

    /**
     * LocationX, LocationY, Font and FontSize all travel as Strings, so their formatting is
     * whatever the caller passes; nothing here checks that they are numbers.
     */
    @GET("/QylaService.svc/")
    void AddCardOptions(@Query("json") String json,
                        @Query("UserCardID") String UserCardID,
                        @Query("Name") String Name,
                        @Query("Value") String Value,
                        @Query("LocationX") String LocationX,
                        @Query("LocationY") String LocationY,
                        @Query("Font") String Font,
                        @Query("FontSize") String FontSize,
                        @Query("Images") String Images, Callback<List<RegisterResponce>> response);

    /**
     * Sends the same keys as CreateCard plus UserCardID and IsActive. IsDefault is a String here
     * rather than a Boolean, so any text the caller passes is sent unchanged.
     */
    @GET("/QylaService.svc/")
    void UpdateUserCard(@Query("json") String json,
                        @Query("UserCardID") String UserCardID,
                        @Query("CardTypeID") String CardTypeID,
                        @Query("BackgroundImage") String BackgroundImage,
                        @Query("CardTemplateID") String CardTemplateID,
                        @Query("UserID") String UserID,
                        @Query("Name") String Name,
                        @Query("Designation") String Designation,
                        @Query("EmailID") String EmailID,
                        @Query("Phone") String Phone,
                        @Query("Landline") String Landline,
                        @Query("Address1") String Address1,
                        @Query("Address2") String Address2,
                        @Query("City") String City,
                        @Query("State") String State,
                        @Query("Postal") String Postal,
                        @Query("Country") String Country,
                        @Query("IsCasual") Boolean IsCasual,
                        @Query("IsProfessional") Boolean IsProfessional,
                        @Query("IsActive") Boolean IsActive,
                        @Query("IsDefault") String IsDefault,
                        @Query("Facebook") String Facebook,
                        @Query("LinkedIn") String LinkedIn,
                        @Query("Twitter") String Twitterm,
                        @Query("Website") String Website,
                        @Query("longtitude") String longtitude,
                        @Query("latitude") String latitude,
                        @Query("AudioURL") String AudioURL,
                        @Query("VideoURL") String VideoURL, Callback<List<RegisterResponce>> response);

    /**
     * Converts the reply to DefaultCardSetGet, as GetDefault does, but declares List here where
     * GetDefault declares ArrayList.
     */
    @GET("/QylaService.svc/")
    void GetCardDetails(@Query("json") String json,
                        @Query("UserCardID") String UserCardID, Callback<List<DefaultCardSetGet>> response);

    /**
     * Identifies the card by UserID plus UserCardID, whereas DeleteScanedCradFromCardBank below
     * takes only a CardID.
     */
    @GET("/QylaService.svc/")
    void DeleteCradFromCardBank(@Query("json") String json,
                                @Query("UserID") String UserID,
                                @Query("UserCardID") String UserCardID, Callback<List<RegisterResponce>> response);

    @GET("/QylaService.svc/")
    void DeleteScanedCradFromCardBank(@Query("json") String json,
                                      @Query("CardID") String CardID, Callback<List<RegisterResponce>> response);

    /**
     * This is the only call to /Service1.svc/ instead of /QylaService.svc/, and it sends only json
     * and FileName.
     */
    @GET("/Service1.svc/")
    void ScanCard(@Query("json") String json,
                  @Query("FileName") String FileName, Callback<List<RegisterResponce>> response);

    @GET("/QylaService.svc/")
    void GetProfile(@Query("json") String json,
                    @Query("UserID") String UserID, Callback<ArrayList<ProfileDetails>> response);

    /**
     * UpdateScanedCard is overloaded. This version sends ScanCardID after json, and the one below
     * has the same keys without it. Java picks the overload by argument count (20 query values
     * against 19), so leaving out one String argument silently switches to the other request.
     */
    @GET("/QylaService.svc/")
    void UpdateScanedCard(@Query("json") String json,
                          @Query("ScanCardID") String ScanCardID,
                          @Query("BackgroundImage") String BackgroundImage,
                          @Query("UserID") String UserID,
                          @Query("Name") String Name,
                          @Query("Designation") String Designation,
                          @Query("EmailID") String EmailID,
                          @Query("Phone") String Phone,
                          @Query("Landline") String Landline,
                          @Query("Address1") String Address1,
                          @Query("Address2") String Address2,
                          @Query("City") String City,
                          @Query("State") String State,
                          @Query("Postal") String Postal,
                          @Query("Country") String Country,
                          @Query("Facebook") String Facebook,
                          @Query("LinkedIn") String LinkedIn,
                          @Query("Twitter") String Twitterm,
                          @Query("Website") String Website,
                          @Query("Notes") String Notes,
                          Callback<List<RegisterResponce>> response);

    /**
     * MeetingTitle, MeetingDate, MeetingTime and MeetingXX are sent exactly as passed, and they
     * share their names with fields of MeetingDetails.
     */
    @GET("/QylaService.svc/")
    void CreateMeeting(@Query("json") String json,
                       @Query("UserID") String UserID,
                       @Query("MeetingTitle") String MeetingTitle,
                       @Query("MeetingDate") String MeetingDate,
                       @Query("MeetingTime") String MeetingTime,
                       @Query("MeetingXX") String MeetingXX,
                       @Query("EmailAddress") String EmailAddress, Callback<List<RegisterResponce>> response);

    @GET("/QylaService.svc/")
    void AddViewLog(@Query("json") String json,
                    @Query("UserID") String UserID,
                    @Query("UserCardID") String UserCardID, Callback<List<RegisterResponce>> response);

    /**
     * Returns CardResponse like CardRequest. The QRCode value is URL-encoded, so characters such
     * as spaces or '&' in it cannot split the query.
     */
    @GET("/QylaService.svc/")
    void getScanedQRCodeDetails(@Query("json") String json,
                                @Query("QRCode") String QRCode, Callback<List<CardResponse>> response);

    /**
     * Keyed only by NotifyID, a key that Approve sends alongside UserID and CardID.
     */
    @GET("/QylaService.svc/")
    void RejectForwardCard(@Query("json") String json,
                           @Query("NotifyID") String NotifyID, Callback<List<RegisterResponce>> response);

    /**
     * Each element of the reply becomes a MonthlyViewLog.
     */
    @GET("/QylaService.svc/")
    void MonthViewlogs(@Query("json") String json,
                       @Query("UserID") String UserID, Callback<ArrayList<MonthlyViewLog>> response);

    /**
     * pSeeAll is a boxed Boolean, so null leaves the key out entirely rather than sending false.
     */
    @GET("/QylaService.svc/")
    void ViewLogByUserID(@Query("json") String json,
                         @Query("UserID") String UserID,
                         @Query("pSeeAll") Boolean pSeeAll, Callback<ArrayList<CardViewer>> response);

    @GET("/QylaService.svc/")
    void ViewLogs(@Query("json") String json,
                  @Query("UserID") String UserID, Callback<List<ViewerListResponse>> response);

    /**
     * Shares its reply type, ContactDetailsResponse, with SearchUser.
     */
    @GET("/QylaService.svc/")
    void ContactDetails(@Query("json") String json,
                        @Query("UserID") String UserID, Callback<List<ContactDetailsResponse>> response);

    @GET("/QylaService.svc/")
    void ContactRequests(@Query("json") String json,
                         @Query("UserID") String UserID, Callback<List<ContactRequestResponce>> response);

    @GET("/QylaService.svc/")
    void Approve(@Query("json") String json,
                 @Query("UserID") String UserID,
                 @Query("CardID") String CardID,
                 @Query("NotifyID") String NotifyID, Callback<List<RegisterResponce>> response);

    /**
     * The same request as the overload above without ScanCardID, so the URL carries no
     * scanned-card identifier.
     */
    @GET("/QylaService.svc/")
    void UpdateScanedCard(@Query("json") String json,
                          @Query("BackgroundImage") String BackgroundImage,
                          @Query("UserID") String UserID,
                          @Query("Name") String Name,
                          @Query("Designation") String Designation,
                          @Query("EmailID") String EmailID,
                          @Query("Phone") String Phone,
                          @Query("Landline") String Landline,
                          @Query("Address1") String Address1,
                          @Query("Address2") String Address2,
                          @Query("City") String City,
                          @Query("State") String State,
                          @Query("Postal") String Postal,
                          @Query("Country") String Country,
                          @Query("Facebook") String Facebook,
                          @Query("LinkedIn") String LinkedIn,
                          @Query("Twitter") String Twitterm,
                          @Query("Website") String Website,
                          @Query("Notes") String Notes, Callback<List<RegisterResponce>> response);


    /**
     * ShareCard below sends the same MobileNo and CardID keys plus IsBusiness and IsPersonal.
     */
    @GET("/QylaService.svc/")
    void ShareCardPF(@Query("json") String json,
                     @Query("MobileNo") String MobileNo,
                     @Query("CardID") String CardID, Callback<List<RegisterResponce>> response);

    /**
     * Sends all four settings in one request. Each is a boxed Boolean, so passing null leaves that
     * key out rather than sending false. The key is spelled FowardCards, exactly as the annotation
     * has it.
     */
    @GET("/QylaService.svc/")
    void SettingsUpdate(@Query("json") String json,
                        @Query("UserID") String UserID,
                        @Query("AutoSharing") Boolean AutoSharing,
                        @Query("FowardCards") Boolean FowardCards,
                        @Query("Notification") Boolean Notification, @Query("AutoUpdate") Boolean AutoUpdate, Callback<List<RegisterResponce>> response);

    /**
     * Uses ShareCard's IsBusiness and IsPersonal flags, but targets a ContactRequestID for a
     * UserID instead of a mobile number. The two flags are independent, so both, one or neither
     * may be true.
     */
    @GET("/QylaService.svc/")
    void Share(@Query("json") String json,
               @Query("UserID") String UserID,
               @Query("ContactRequestID") String ContactRequestID,
               @Query("IsBusiness") Boolean IsBusiness,
               @Query("IsPersonal") Boolean IsPersonal,
               Callback<List<RegisterResponce>> response);

    @GET("/QylaService.svc/")
    void ShareCard(@Query("json") String json,
                   @Query("MobileNo") String MobileNo,
                   @Query("CardID") String CardID,
                   @Query("IsBusiness") Boolean IsBusiness,
                   @Query("IsPersonal") Boolean IsPersonal,
                   Callback<List<RegisterResponce>> response);

    /**
     * IsConfirm is primitive, so the flag is always present in the URL.
     */
    @GET("/QylaService.svc/")
    void ConfirmPFCard(@Query("json") String json,
                       @Query("UserID") String UserID,
                       @Query("CardID") String CardID,
                       @Query("IsConfirm") boolean IsConfirm, Callback<List<RegisterResponce>> response);


    /**
     * MemberId is an int sent under the key MemberId with a lower-case d. Keys go out exactly as
     * written, so that case difference from the MemberID field of LoginResponce reaches the
     * service.
     */
    @GET("/QylaService.svc/")
    void MemberQRCode(@Query("json") String json,
                      @Query("MemberId") int MemberId,
                      @Query("QRCode") String QRCode,
                      Callback<List<RegisterResponce>> response);

    /**
     * Each reply element becomes a badgeResponce.
     */
    @GET("/QylaService.svc/")
    void fetchbadge(@Query("json") String json,
                    @Query("UserID") String UserID,
                    Callback<List<badgeResponce>> response);

    @GET("/QylaService.svc/")
    void MoveCardToBiz(@Query("json") String json,
                       @Query("UserID") String UserID,
                       @Query("UserCardID") String UserCardID, Callback<List<RegisterResponce>> response);

    /**
     * DeviceID and DeviceName are sent as given, and the reply is declared as
     * ArrayList<RegisterResponce>.
     */
    @GET("/QylaService.svc/")
    void RegisterDevice(@Query("json") String json,
                        @Query("UserID") String UserID,
                        @Query("DeviceID") String DeviceID,
                        @Query("DeviceName") String DeviceName, Callback<ArrayList<RegisterResponce>> response);

    /**
     * Fills MeetingDetails objects, which can then be written to a Parcel. MID and UserID both go
     * in the query.
     */
    @GET("/QylaService.svc/")
    void GetMeetinDetalis(@Query("json") String json,
                          @Query("MID") String MID,
                          @Query("UserID") String UserID,
                          Callback<ArrayList<MeetingDetails>> response);

    /**
     * Takes no query values, not even json, and targets /maincategories. Its reply is still read
     * as RegisterResponce, so keys other than ReturnMessage and ReturnValue are dropped during
     * conversion.
     */
    @GET("/maincategories")
    void getMaincategory( Callback<List<RegisterResponce>> response);
}
