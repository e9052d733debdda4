package util;

import model.allOther.DataCategories;
import model.allOther.DataCommentReturnModel;
import model.allOther.DataFollowers;
import model.allOther.DataFollowing;
import model.allOther.DataLiked;
import model.allOther.DataPostCategories;
import model.allOther.DataSplashModel;
import model.allOther.DataStatus;
import model.allOther.DataUserLoginModel;
import model.allOther.DataUserProfile;
import model.allOther.LanguageModel;
import model.allOther.PostCommentedUsersModel;
import model.appDashboard.DataDashboardCategoryMix;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's calls, made through APIClient.getClient(). Every answer carries msgcode 1 when
 * done and 0 with a message to show when not, also when a call that needs a user gets a user id
 * and token that don't match. Lists are paged from page 0, ten a page; an empty page is msgcode 1
 * with an empty list. The hash argument is Utils.findheader(...), sent as the "hash" header.
 */
public interface DataZoneAPI {

    /*start data: languages, tabs, trending and all categories, post types, store url, ads and the app's status*/
    @FormUrlEncoded
    @POST("api/start_data")
    Call<DataSplashModel> GetSplashStartData(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("app_version") int appVersion);

    @FormUrlEncoded
    @POST("api/language_strings")
    Call<LanguageModel> LanguageStringsAPI(@Field("lng_code") String lngCode, @Field("user_id") String userId);

    /*catType "all" gives displayCatList, a tab id gives that tab's categories as displayCommonList*/
    @FormUrlEncoded
    @POST("api/categories")
    Call<DataCategories> getCategories(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("intrest_nonvage") int interestNonVeg, @Field("cat_type") String catType);

    /*posts newest first; catId 74541861 is trending (most viewed first), the home tab id every category, another tab id its categories, 0 every category; postTypeId 0 and 1 every type; otherUserId "" every owner*/
    @FormUrlEncoded
    @POST("api/feed")
    Call<DataDashboardCategoryMix> GetDashboardFeedList(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("cat_id") int catId, @Field("post_type_id") int postTypeId, @Field("other_user_id") String otherUserId, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/post_likes")
    Call<DataLiked> GetPostLikedList(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("data_id") int dataId, @Field("page") int page, @Field("post_user_id") String postUserId);

    @FormUrlEncoded
    @POST("api/post_comments")
    Call<PostCommentedUsersModel> GetPostCommentList(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("data_id") int dataId, @Field("page") int page, @Field("post_user_id") String postUserId);

    /*mode 1 adds the comment (comment id 0) and the answer carries it; mode 0 deletes the comment id, its author only*/
    @Multipart
    @POST("api/comment_send")
    Call<DataCommentReturnModel> SendCommentForPost(@Header("hash") String hash, @Part("user_id") RequestBody userId, @Part("token") RequestBody token, @Part("post_user_id") RequestBody postUserId, @Part("data_id") RequestBody dataId, @Part("mode") RequestBody mode, @Part("comment_id") RequestBody commentId, @Part("comment") RequestBody comment);

    @FormUrlEncoded
    @POST("api/like_toggle")
    Call<DataStatus> PostLikeToggle(@Field("user_id") String userId, @Field("token") String token, @Field("data_id") int dataId);

    @FormUrlEncoded
    @POST("api/view_count")
    Call<DataStatus> PostViewCount(@Field("user_id") String userId, @Field("data_id") int dataId);

    @FormUrlEncoded
    @POST("api/download_count")
    Call<DataStatus> PostDownloadCount(@Field("user_id") String userId, @Field("data_id") int dataId);

    /*followers of otherUserId (of the user when it is "")*/
    @FormUrlEncoded
    @POST("api/followers")
    Call<DataFollowers> GetFollowers(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("other_user_id") String otherUserId, @Field("page") int page);

    /*users that otherUserId (the user when it is "") follows*/
    @FormUrlEncoded
    @POST("api/following")
    Call<DataFollowing> GetFollowing(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("other_user_id") String otherUserId, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/follow_toggle")
    Call<DataStatus> PostFollowToggle(@Field("user_id") String userId, @Field("token") String token, @Field("other_user_id") String otherUserId);

    /*profile of otherUserId (of the user when it is "")*/
    @FormUrlEncoded
    @POST("api/user_profile")
    Call<DataUserProfile> GetUserProfileDetails(@Field("user_id") String userId, @Field("token") String token, @Field("other_user_id") String otherUserId);

    /*type "home" with the profile when the email is known, else "signup"*/
    @FormUrlEncoded
    @POST("api/check_email")
    Call<DataUserLoginModel> CheckEmailAPI(@Header("hash") String hash, @Field("email") String email, @Field("mobile") String mobile, @Field("lng_code") String lngCode, @Field("login_type") String loginType);

    @FormUrlEncoded
    @POST("api/signup_email")
    Call<DataUserLoginModel> PostUserEmailSignupInfo(@Header("hash") String hash, @Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("mobile") String mobile, @Field("profile_img") String profileImg, @Field("lng_code") String lngCode);

    /*categories a new post can be put in*/
    @FormUrlEncoded
    @POST("api/post_categories")
    Call<DataPostCategories> GetPostCategoryList(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode);

    /*file is the part named "file" (MultipartBody.Part.createFormData("file", name, body)); null for a text post*/
    @Multipart
    @POST("api/post_upload")
    Call<DataStatus> UploadUserPost(@Part("user_id") RequestBody userId, @Part("token") RequestBody token, @Part("cat_id") RequestBody catId, @Part("post_type_id") RequestBody postTypeId, @Part("text") RequestBody text, @Part MultipartBody.Part file);
}
