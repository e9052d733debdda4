package util;

import model.allOther.DadaCatModuleAndBackgroundSms;
import model.allOther.DadaCatModuleServerFlyVideo;
import model.allOther.DadaSplashModelFlyStatus;
import model.allOther.DadaUserLoginModelVideoFly;
import model.allOther.DataCommentReturnModelDataFly;
import model.allOther.DataFollowersFly;
import model.allOther.DataFollowingSms;
import model.allOther.DataLikedFlyStatus;
import model.allOther.DataStatusSms;
import model.allOther.DataUserProfileFly;
import model.allOther.LanguageModelFly;
import model.allOther.PostCommentedUsersModelFlyVideo;
import model.appDashboard.DadaDashboardCategoryMixFlyImage;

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
 * The backend's calls, made through APIclientData.getClient(). Every answer carries msgcode 1 when
 * done and 0 with a message to show when not, also when a call that needs a user gets a user id
 * and token that don't match. Lists are paged from page 0, ten a page; an empty page is msgcode 1
 * with an empty list. The hash argument is UtilsData.findheader(...), sent as the "hash" header.
 */
public interface DataZoneAPI {

    /*start data: languages, tabs, trending and all categories, post types, store url, ads and the app's status*/
    @FormUrlEncoded
    @POST("api/start_data")
    Call<DadaSplashModelFlyStatus> GetSplashStartData(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("app_version") int appVersion);

    @FormUrlEncoded
    @POST("api/language_strings")
    Call<LanguageModelFly> LanguageStringsAPI(@Field("lng_code") String lngCode, @Field("user_id") String userId);

    /*catType "all" gives displayCatList, a tab id gives that tab's categories as displayCommonList*/
    @FormUrlEncoded
    @POST("api/categories")
    Call<DadaCatModuleServerFlyVideo> getCatModulesServer(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("intrest_nonvage") int interestNonVeg, @Field("cat_type") String catType);

    /*posts newest first; catId 74541861 is trending (most viewed first), the home tab id every category, another tab id its categories, 0 every category; postTypeId 0 and 1 every type; otherUserId "" every owner*/
    @FormUrlEncoded
    @POST("api/feed")
    Call<DadaDashboardCategoryMixFlyImage> GetDashboardFeedList(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("cat_id") int catId, @Field("post_type_id") int postTypeId, @Field("other_user_id") String otherUserId, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/post_likes")
    Call<DataLikedFlyStatus> GetPostAsyLikedtList(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("data_id") int dataId, @Field("page") int page, @Field("post_user_id") String postUserId);

    @FormUrlEncoded
    @POST("api/post_comments")
    Call<PostCommentedUsersModelFlyVideo> GetModulePostAsyCommentList(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("data_id") int dataId, @Field("page") int page, @Field("post_user_id") String postUserId);

    /*mode 1 adds the comment (comment id 0) and the answer carries it; mode 0 deletes the comment id, its author only*/
    @Multipart
    @POST("api/comment_send")
    Call<DataCommentReturnModelDataFly> SendCommentForPost(@Header("hash") String hash, @Part("user_id") RequestBody userId, @Part("token") RequestBody token, @Part("post_user_id") RequestBody postUserId, @Part("data_id") RequestBody dataId, @Part("mode") RequestBody mode, @Part("comment_id") RequestBody commentId, @Part("comment") RequestBody comment);

    @FormUrlEncoded
    @POST("api/like_toggle")
    Call<DataStatusSms> PostLikeToggle(@Field("user_id") String userId, @Field("token") String token, @Field("data_id") int dataId);

    @FormUrlEncoded
    @POST("api/view_count")
    Call<DataStatusSms> PostViewCount(@Field("user_id") String userId, @Field("data_id") int dataId);

    @FormUrlEncoded
    @POST("api/download_count")
    Call<DataStatusSms> PostDownloadCount(@Field("user_id") String userId, @Field("data_id") int dataId);

    /*followers of otherUserId (of the user when it is "")*/
    @FormUrlEncoded
    @POST("api/followers")
    Call<DataFollowersFly> GetAsyFollower(@Header("hash") String hash, @Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("other_user_id") String otherUserId, @Field("page") int page);

    /*users that otherUserId (the user when it is "") follows*/
    @FormUrlEncoded
    @POST("api/following")
    Call<DataFollowingSms> GetAsyFollowing(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode, @Field("other_user_id") String otherUserId, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/follow_toggle")
    Call<DataStatusSms> PostFollowToggle(@Field("user_id") String userId, @Field("token") String token, @Field("other_user_id") String otherUserId);

    /*profile of otherUserId (of the user when it is "")*/
    @FormUrlEncoded
    @POST("api/user_profile")
    Call<DataUserProfileFly> GetUserProfileDetails(@Field("user_id") String userId, @Field("token") String token, @Field("other_user_id") String otherUserId);

    /*type "home" with the profile when the email is known, else "signup"*/
    @FormUrlEncoded
    @POST("api/check_email")
    Call<DadaUserLoginModelVideoFly> CheckEmailAPI(@Header("hash") String hash, @Field("email") String email, @Field("mobile") String mobile, @Field("lng_code") String lngCode, @Field("login_type") String loginType);

    @FormUrlEncoded
    @POST("api/signup_email")
    Call<DadaUserLoginModelVideoFly> PostUserEmailSignupInfo(@Header("hash") String hash, @Field("name") String name, @Field("email") String email, @Field("password") String password, @Field("mobile") String mobile, @Field("profile_img") String profileImg, @Field("lng_code") String lngCode);

    /*categories a new post can be put in*/
    @FormUrlEncoded
    @POST("api/post_categories")
    Call<DadaCatModuleAndBackgroundSms> GetPostCategoryList(@Field("user_id") String userId, @Field("token") String token, @Field("lng_code") String lngCode);

    /*file is the part named "file" (MultipartBody.Part.createFormData("file", name, body)); null for a text post*/
    @Multipart
    @POST("api/post_upload")
    Call<DataStatusSms> UploadUserPost(@Part("user_id") RequestBody userId, @Part("token") RequestBody token, @Part("cat_id") RequestBody catId, @Part("post_type_id") RequestBody postTypeId, @Part("text") RequestBody text, @Part MultipartBody.Part file);
}
