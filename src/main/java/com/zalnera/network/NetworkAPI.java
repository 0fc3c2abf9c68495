/*
 * Retrofit interface in which each method builds a Call for one server operation under
 * /modules/appcalls/. The operation is chosen by the fixed call, do, type or mode query already
 * written into each path. Every argument is sent as a query parameter, even for POST, and Retrofit
 * omits a parameter whose value is null. Because each path starts with "/", it replaces any path
 * part of the base URL. Most account calls take the shop licence plus an auth token.
 */
package com.zalnera.network;

import com.zalnera.network.response.AddressLookupResponse;
import com.zalnera.network.response.BaseResponse;
import com.zalnera.network.response.PostCodeResponse;
import com.zalnera.network.response.account.GetAccountInfoResponse;
import com.zalnera.network.response.account.LoginResponse;
import com.zalnera.network.response.account.PreviousOrdersResponse;
import com.zalnera.network.response.order.StartOrderResponse;
import com.zalnera.network.response.points.OfflinePointsQRCode;
import com.zalnera.network.response.points.OfflinePointsVoucherViewResponse;
import com.zalnera.network.response.settings.StoreSettings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkAPI {

	/**
	 * Fetches the shop settings for a licence. The response carries the Store data that drives
	 * ordering options.
	 */
	@GET("/modules/appcalls/?call=shopsettings")
	Call<StoreSettings> getSettings(@Query("licence") String licence);

	/**
	 * Sends the postcode together with the chosen time under ofltime. The reply resolves which
	 * shop licence serves that postcode.
	 */
	@POST("/modules/appcalls/?call=postcode")
	Call<PostCodeResponse> getShopLicenceFromPostCode(@Query("licence") String licence, @Query("pcode") String postCode,
	                                                  @Query("ofltime") String time);

	/**
	 * The coordinates travel as a single latlng string, which is resolved to an address.
	 */
	@POST("/modules/appcalls/?call=latlng")
	Call<AddressLookupResponse> getAddress(@Query("licence") String shopLicence, @Query("latlng") String latlng);

	/**
	 * ordertype is an int, the same form as the 0, 1 or 2 that OrderingData.getOrderTypeByInteger
	 * produces. The user's token travels as uactoken here, whereas the account calls name it
	 * token.
	 */
	@POST("/modules/appcalls/?call=startorder")
	Call<StartOrderResponse> startOrder(@Query("licence") String shopLicence,
	                                    @Query("pcode") String postCode,
	                                    @Query("ofltime") String time,
	                                    @Query("ordertype") int orderingType,
	                                    @Query("uactoken") String authToken);

	/**
	 * With encoded = true, Retrofit sends the email exactly as given, so the caller must
	 * percent-encode characters such as "+". The password is encoded by Retrofit.
	 */
	@POST("/modules/appcalls/?call=uac&do=login")
	Call<LoginResponse> login(@Query("licence") String shopLicence, @Query(value = "email", encoded = true) String email, @Query("pass") String password);

	/**
	 * Same as login, but a Facebook token replaces the password.
	 */
	@POST("/modules/appcalls/?call=uac&do=flogin")
	Call<LoginResponse> loginByFacebook(@Query("licence") String shopLicence, @Query(value = "email", encoded = true) String email, @Query("token") String token);

	/**
	 * Same as login, but a Google token replaces the password.
	 */
	@POST("/modules/appcalls/?call=uac&do=glogin")
	Call<LoginResponse> loginByGoogle(@Query("licence") String shopLicence, @Query(value = "email", encoded = true) String email, @Query("token") String token);

	@POST("/modules/appcalls/?call=uac&do=previousorders")
	Call<PreviousOrdersResponse> getPreviousOrders(@Query("licence") String shopLicence, @Query("token") String authToken);

	/**
	 * Sends only the licence, with no token.
	 */
	@POST("/modules/appcalls/?call=uac&do=logoff")
	Call<BaseResponse> logout(@Query("licence") String shopLicence);

	@POST("/modules/appcalls/?call=uac&do=getaccount")
	Call<GetAccountInfoResponse> getAccountInfo(@Query("licence") String shopLicence, @Query("token") String authToken);

	@POST("/modules/appcalls/?call=uac&do=forgot")
	Call<BaseResponse> forgotPassword(@Query("licence") String shopLicence, @Query(value = "email", encoded = true) String email);

	/**
	 * Unlike login and register, email here has no encoded flag, so Retrofit percent-encodes it
	 * itself. No postcode parameter is sent.
	 */
	@POST("/modules/appcalls/?call=uac&do=update&type=0")
	Call<BaseResponse> updateAccount(@Query("licence") String shopLicence,
	                                 @Query("token") String authToken,
	                                 @Query("name") String name,
	                                 @Query("address1") String address1,
	                                 @Query("address2") String address2,
	                                 @Query("address3") String address3,
	                                 @Query("email") String email,
	                                 @Query("pass") String password,
	                                 @Query("tel") String telephone);

	/**
	 * Registration flavours differ only by type in the path: 0 sends a password, while 1 and 2
	 * send a social token instead.
	 */
	@POST("/modules/appcalls/?call=uac&do=register&type=0")
	Call<BaseResponse> registerRegular(@Query("licence") String shopLicence,
	                                   @Query("name") String name,
	                                   @Query("address1") String address1,
	                                   @Query("address2") String address2,
	                                   @Query("address3") String address3,
	                                   @Query("postcode") String postCode,
	                                   @Query("tel") String telephone,
	                                   @Query(value = "email", encoded = true) String email,
	                                   @Query("pass") String password);

	@POST("/modules/appcalls/?call=uac&do=register&type=1")
	Call<BaseResponse> registerByFacebook(@Query("licence") String shopLicence,
	                                      @Query("name") String name,
	                                      @Query("address1") String address1,
	                                      @Query("address2") String address2,
	                                      @Query("address3") String address3,
	                                      @Query("postcode") String postCode,
	                                      @Query("tel") String telephone,
	                                      @Query(value = "email", encoded = true) String email,
	                                      @Query("token") String token);

	@POST("/modules/appcalls/?call=uac&do=register&type=2")
	Call<BaseResponse> registerByGoogle(@Query("licence") String shopLicence,
	                                    @Query("name") String name,
	                                    @Query("address1") String address1,
	                                    @Query("address2") String address2,
	                                    @Query("address3") String address3,
	                                    @Query("postcode") String postCode,
	                                    @Query("tel") String telephone,
	                                    @Query(value = "email", encoded = true) String email,
	                                    @Query("token") String token);

    /**
     * An overload of startOrder with ordertype fixed at 3 in the path and only the licence as
     * argument. Java selects between the overloads by argument count.
     */
    @POST("/modules/appcalls/?call=startorder&ordertype=3")
    Call<StartOrderResponse> startOrder(@Query("licence") String shopLicence);

    @POST("/modules/appcalls/?call=uac&do=offlinepoints&mode=view")
    Call<OfflinePointsVoucherViewResponse> doOfflinePointsVoucherView(@Query("licence") String shopLicence,
                                                                      @Query("token") String authToken);

    /**
     * points is converted with Float.toString, so 10f is sent as "10.0" and 2.5f as "2.5".
     */
    @POST("/modules/appcalls/?call=uac&do=offlinepoints&mode=generate")
    Call<OfflinePointsQRCode> doOfflinePointsGenerate(@Query("licence") String shopLicence,
                                                      @Query("token") String authToken,
                                                      @Query("points") float points);

    /**
     * code carries the QR code string being redeemed into the account.
     */
    @POST("/modules/appcalls/?call=uac&do=offlinepoints&mode=add")
    Call<BaseResponse> doOfflinePointsAdd(@Query("licence") String shopLicence,
                                          @Query("token") String authToken,
                                          @Query("code") String qrCode);

}
