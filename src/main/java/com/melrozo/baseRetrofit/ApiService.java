/*
 * Declares the Retrofit endpoints the app uses to talk to its backend, each one a relative path
 * resolved against the client's base URL. Most methods send form-encoded text fields and return a
 * Call wrapping a JsonArrayResponse of a model type. The fragments here enqueue that Call and then
 * branch on the body's RESULT flag and message string. Profile and group-link updates each have
 * two methods on one path: a plain form version and a multipart version that also uploads files.
 * History lists are paged by a start_limit offset, which is the number of rows the caller already
 * holds.
 */
package com.melrozo.baseRetrofit;

import com.melrozo.CommonBean.JsonArrayResponse;
import com.melrozo.CommonBean.JsonArrayResponseSelectedProfiles;
import com.melrozo.model.AdHistoryModel;
import com.melrozo.model.AdHistorySelectedUsersModel;
import com.melrozo.model.AdvertiserNotificationModel;
import com.melrozo.model.GetCategoryCountryModel;
import com.melrozo.model.GetCategoryData;
import com.melrozo.model.GetCountryData;
import com.melrozo.model.GetStateData;
import com.melrozo.model.GetSubCategoryData;
import com.melrozo.model.MembershipPlanModel;
import com.melrozo.model.PostEarningModel;
import com.melrozo.model.PostingModel;
import com.melrozo.model.RecentAdListModel;
import com.melrozo.model.ReferralEarningModel;
import com.melrozo.model.ReferralModel;
import com.melrozo.model.RegisterUserModel;
import com.melrozo.model.RequestAdHistoryModel;
import com.melrozo.model.SelectedUserModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit generates the implementation of this interface at runtime. Each method only describes a
 * request, and nothing is sent until the returned Call is executed or enqueued. A Call runs once,
 * so a retry needs a clone.
 */
public interface ApiService {
	
	/**
	 * Sign-up by phone number. The Java parameter idCountry goes out under the field name
	 * country_id, because the annotation, not the parameter name, sets the wire key.
	 */
	@FormUrlEncoded
	@POST("customerSignUp")
	Call<JsonArrayResponse<RegisterUserModel>> registerApi(@Field("phone_no") String phone_no,
														   @Field("country_id") String idCountry);

	/**
	 * Fetches a user's profile by id into the same RegisterUserModel shape that sign-up and
	 * verification return.
	 */
	@FormUrlEncoded
	@POST("getUserDetail")
	Call<JsonArrayResponse<RegisterUserModel>> getUserDetailApi(@Field("user_id") String user_id);

	/**
	 * A plain GET with no parameters that returns the whole category list.
	 */
	@GET("getCategoryList")
	Call<JsonArrayResponse<GetCategoryData>> categoryListApi();

	/**
	 * Subcategories are scoped by category_id, which is the only field sent.
	 */
	@FormUrlEncoded
	@POST("getSubcategoryList")
	Call<JsonArrayResponse<GetSubCategoryData>> subCategoryListApi(@Field("category_id") String category_id);

	/**
	 * States are scoped by country_id, which is the only field sent.
	 */
	@FormUrlEncoded
	@POST("getStateListByCountryId")
	Call<JsonArrayResponse<GetStateData>> stateListApi(@Field("country_id") String country_id);

	
	
	
	/**
	 * A plain GET with no parameters that returns the whole country list.
	 */
	@GET("getCountryList")
	Call<JsonArrayResponse<GetCountryData>> countryListApi();

	/**
	 * Returns GetCategoryCountryModel directly instead of the shared JsonArrayResponse wrapper, so
	 * callers read the result through that model.
	 */
	@FormUrlEncoded
	@POST("getCategoryCountryList")
	Call<GetCategoryCountryModel> categoryCountryListApi(@Field("country_id") String country_id,
														 @Field("category_id") String category_id);

	/**
	 * Checks a verification code against the given user id.
	 */
	@FormUrlEncoded
	@POST("checkVerificationCode")
	Call<JsonArrayResponse<RegisterUserModel>> verficationApi(@Field("user_id") String user_id,
															  @Field("code") String code);


	/**
	 * Asks the server to send a new verification code for the given user id.
	 */
	@FormUrlEncoded
	@POST("resendVerificationCode")
	Call<JsonArrayResponse<RegisterUserModel>> resendVerficationApi(@Field("user_id") String user_id);


	/**
	 * Form-encoded profile update in which all eleven fields are sent as plain strings.
	 * UpdateProfileWithPicApi posts to the same updateProfile path when a picture is included.
	 */
	@FormUrlEncoded
	@POST("updateProfile")
	Call<JsonArrayResponse<RegisterUserModel>> UpdateProfileApi(@Field("user_id") String user_id,
																@Field("phone_no") String phone_no,
																@Field("name") String name,
																@Field("country_id") String country_id,
																@Field("state_id") String state_id,
																@Field("category_id") String category_id,
																@Field("product_name1") String product_name1,
																@Field("product_name2") String product_name2,
																@Field("paypal_email") String paypal_email,
																@Field("subcategory_id") String subcategory_id,
																@Field("user_type") String user_type);

	/**
	 * Multipart twin of UpdateProfileApi. The MultipartBody.Part carries its own part name and
	 * file body, while every text field must be wrapped in a RequestBody. The request also has a
	 * separate text part named userfile, so two parts are sent under that name.
	 */
	@Multipart
	@POST("updateProfile")
	Call<JsonArrayResponse<RegisterUserModel>> UpdateProfileWithPicApi(@Part MultipartBody.Part userfile,
																	   @Part("user_id") RequestBody user_id,
																	   @Part("phone_no") RequestBody phone_no,
																	   @Part("name") RequestBody name,
																	   @Part("country_id") RequestBody country_id,
																	   @Part("state_id") RequestBody state_id,
																	   @Part("category_id") RequestBody category_id,
																	   @Part("product_name1") RequestBody product_name1,
																	   @Part("product_name2") RequestBody product_name2,
																	   @Part("paypal_email") RequestBody paypal_email,
																	   @Part("subcategory_id") RequestBody subcategory_id,
																	   @Part("user_type") RequestBody user_type,
																	   @Part("userfile") RequestBody userfile1);


	/**
	 * Saves the whatsapp, line and viber group links for a user, with no images attached.
	 */
	@FormUrlEncoded
	@POST("updateGroupLink")
	Call<JsonArrayResponse<RegisterUserModel>> groupChatLinkApi(@Field("user_id") String user_id,
																@Field("whatsapp") String whatsapp,
																@Field("line") String line,
																@Field("viber") String viber);

	/**
	 * Multipart version of groupChatLinkApi. Each element of the images list becomes its own part,
	 * under whatever name it was built with.
	 */
	@Multipart
	@POST("updateGroupLink")
	Call<JsonArrayResponse<RegisterUserModel>> groupChatLinkWithPicApi(@Part List<MultipartBody.Part> images,
																	   @Part("user_id") RequestBody user_id,
																	   @Part("whatsapp") RequestBody whatsapp,
																	   @Part("line") RequestBody line,
																	   @Part("viber") RequestBody viber);


	/**
	 * Sends the device's push token for the user. The response uses the raw JsonArrayResponse
	 * type, with no element type.
	 */
	@FormUrlEncoded
	@POST("updateToken")
	Call<JsonArrayResponse> updateDeviceToken(@Field("user_id") String user_id,
											  @Field("android_token") String android_token);

	/**
	 * The Java parameter toVip is sent as the field tovip.
	 */
	@FormUrlEncoded
	@POST("getMembershipPlan")
	Call<JsonArrayResponse<MembershipPlanModel>> getMembershipPlan(@Field("user_id") String user_id,
																   @Field("tovip") String toVip);


	/**
	 * Lists the notifications addressed to this user.
	 */
	@FormUrlEncoded
	@POST("getAdvertiserNotification")
	Call<JsonArrayResponse<AdvertiserNotificationModel>> getAdvertiserNotificationApi(@Field("user_id") String user_id);

	
	/**
	 * Lists the user's own recent ads.
	 */
	@FormUrlEncoded
	@POST("getMyRecentAds")
	Call<JsonArrayResponse<RecentAdListModel>> getMyRecentAds(@Field("user_id") String user_id);

	/**
	 * Records the user's answer to an advertiser's request. The status value is passed through as
	 * a string.
	 */
	@FormUrlEncoded
	@POST("acceptRejectRequestByUser")
	Call<JsonArrayResponse<RegisterUserModel>> acceptRejectRequestByUser(@Field("user_id") String user_id,
																		 @Field("advertiser_id") String advertiser_id,
																		 @Field("request_id") String request_id,
																		 @Field("status") String status);

	/**
	 * One page of the user's ad history. start_limit is the row offset, sent as text.
	 */
	@FormUrlEncoded
	@POST("getMyAdsHistory")
	Call<JsonArrayResponse<AdHistoryModel>> getMyAdsHistoryApi(@Field("user_id") String user_id,
															   @Field("start_limit") String start_limit);

	/**
	 * compaign_name is the exact part name sent.
	 */
	@Multipart
	@POST("sendAdRequest")
	Call<JsonArrayResponse<RegisterUserModel>> sendAdRequestWithPicApi(@Part MultipartBody.Part productimg,
																	   @Part ("advertiser_user_id") RequestBody advertiser_user_id,
																	   @Part ("compaign_name") RequestBody compaign_name,
																	   @Part ("social") RequestBody social,
																	   @Part ("category_id") RequestBody category_id,
																	   @Part ("subcategory_id") RequestBody subcategory_id,
																	   @Part ("country_id") RequestBody country_id,
																	   @Part ("state_id") RequestBody state_id,
																	   @Part ("product_name") RequestBody product_name,
																	   @Part ("ad_text") RequestBody ad_text,
																	   @Part ("selected_users_id") RequestBody selected_users_id,
																	   @Part ("group_chat") RequestBody group_chat,
																	   @Part ("productimg")RequestBody productimg2);

	/**
	 * Finds profiles that match the advertiser's filters. The response uses
	 * JsonArrayResponseSelectedProfiles rather than the shared wrapper. The platform filter here
	 * is named social_platform, while sendAdRequest names it social.
	 */
	@FormUrlEncoded
	@POST("getSelectedProfileList")
	Call<JsonArrayResponseSelectedProfiles<SelectedUserModel>> getSelectedUserApi(@Field("advertiser_id") String advertiser_id,
																				  @Field("country_id") String country_id,
																				  @Field("category_id") String category_id,
																				  @Field("subcategory_id") String subcategory_id,
																				  @Field("product_name") String product_name,
																				  @Field("state_id") String state_id,
																				  @Field("social_platform") String social_platform);

	/**
	 * One page of request history. FragAdHistory passes its current row count, so after a first
	 * page of 10 rows the next call sends "10".
	 */
	@FormUrlEncoded
	@POST("getRequestAdHistory")
	Call<JsonArrayResponse<RequestAdHistoryModel>> getRequestAdHistory(@Field("user_id") String user_id,
																	   @Field("start_limit") String start_limit);

	/**
	 * Lists the profiles chosen for one request id.
	 */
	@FormUrlEncoded
	@POST("getSelectedProfileByRequestId")
	Call<JsonArrayResponse<AdHistorySelectedUsersModel>> getSelectedProfileByRequestIdApi(@Field("user_id") String user_id,
																						  @Field("request_id") String request_id);

	/**
	 * Lets the given advertiser join the user's group for one request.
	 */
	@FormUrlEncoded
	@POST("allowAdvertiserToJoinGroup")
	Call<JsonArrayResponse<RequestAdHistoryModel>> allowAdvertiserToJoinGroup(@Field("user_id") String user_id,
																			  @Field("advertiser_id") String advertiser_id,
																			  @Field("request_id") String request_id);

	/**
	 * Lists the advertisers that have joined the user's groups.
	 */
	@FormUrlEncoded
	@POST("getAdvertiserJoinGroupList")
	Call<JsonArrayResponse<AdvertiserNotificationModel>> getAdvertiserJoinGroupList(@Field("user_id") String user_id);

	/**
	 * The field order here is user_id, name, email, message. FragContactUs.callContactUsApi takes
	 * email first and reorders its arguments to match.
	 */
	@FormUrlEncoded
	@POST("PostcontactInformation")
	Call<JsonArrayResponse> postcontactInformation(@Field("user_id") String user_id,
												   @Field("name") String name,
												   @Field("email") String email,
												   @Field("message") String message);

	/**
	 * start_limit is an int here, and Retrofit converts it to its decimal text for the form field.
	 * The reply uses the PostingModel wrapper.
	 */
	@FormUrlEncoded
	@POST("getPostingEarningHistory")
	Call<PostingModel<PostEarningModel>> getPostingEarningHistory(@Field("user_id") String userid,
																  @Field("start_limit") int postion);

	/**
	 * Same paging as getPostingEarningHistory, but the reply uses the ReferralModel wrapper.
	 */
	@FormUrlEncoded
	@POST("getReferralearningHistory")
	Call<ReferralModel<ReferralEarningModel>> getReferralearningHistory(@Field("user_id") String userid,
																		@Field("start_limit") int postion);

	/**
	 * The amount is sent as text in withdraw_amount, and userEmail goes out as paypal_email.
	 */
	@FormUrlEncoded
	@POST("PayoutReferralEarning")
	Call<ReferralModel<RegisterUserModel>> payoutReferralEarning(@Field("user_id") String userid,
																@Field("paypal_email") String userEmail,
																 @Field("withdraw_amount") String amount);

	/**
	 * Sends a status for an advertiser on one request and returns notification rows.
	 */
	@FormUrlEncoded
	@POST("getAdvertiserConfirmation")
	Call<JsonArrayResponse<AdvertiserNotificationModel>> getAdvertiserConfirmation(@Field("user_id") String user_id,
										@Field("advertiser_id") String advertiser_id,
										@Field("request_id") String request_id,
										@Field("status") String status);
}
