/*
 * Declares the app's REST API as a Retrofit interface: each method maps to one HTTP call, returns
 * void, and delivers the parsed result type or a RetrofitError to the Callback given last. The
 * annotations decide where arguments go: @Query appends URL parameters, @Path fills a braced path
 * segment, @Body serializes an object as the request body, @Field form-encodes and @Part sends a
 * multipart part. The handlers obtain the implementation through
 * RestClient.instance().getService().
 */
package br.com.zalvolio.ame.rest.interfaces;

import br.com.zalvolio.ame.rest.AuthorsResultVO;
import br.com.zalvolio.ame.rest.BlogCategoriesResultVO;
import br.com.zalvolio.ame.rest.BlogResultVO;
import br.com.zalvolio.ame.rest.BlogViajanteResultVO;
import br.com.zalvolio.ame.rest.CardRequestVO;
import br.com.zalvolio.ame.rest.CardResultVO;
import br.com.zalvolio.ame.rest.CitiesResultVO;
import br.com.zalvolio.ame.rest.DeleteEmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.DoacaoRequestVO;
import br.com.zalvolio.ame.rest.DoacaoResulttVO;
import br.com.zalvolio.ame.rest.EditEmergencyContactsRequestVO;
import br.com.zalvolio.ame.rest.EditEmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.EmergencyContactsResultVO;
import br.com.zalvolio.ame.rest.FaqResultVO;
import br.com.zalvolio.ame.rest.FeelingRatingResultVO;
import br.com.zalvolio.ame.rest.ForgotResultVO;
import br.com.zalvolio.ame.rest.LoginResultVO;
import br.com.zalvolio.ame.rest.NewEmergencyContactRequestVO;
import br.com.zalvolio.ame.rest.NewEmergencyContactResultVO;
import br.com.zalvolio.ame.rest.NovidadesResultVO;
import br.com.zalvolio.ame.rest.PoiCategoriesResulttVO;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.rest.QuestionResultVO;
import br.com.zalvolio.ame.rest.SendDuvidaRequest;
import br.com.zalvolio.ame.rest.SendEmergencyMailResultVO;
import br.com.zalvolio.ame.rest.SendSuggestionResultVO;
import br.com.zalvolio.ame.rest.SignupRequestVO;
import br.com.zalvolio.ame.rest.SignupResultVO;
import br.com.zalvolio.ame.rest.SuggestionNewPoiResultVO;
import br.com.zalvolio.ame.rest.SupporterResultVO;
import br.com.zalvolio.ame.rest.uploadImagePoiResultVO;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface RemoteService {


    /**
     * The whole donation object goes as the request body.
     */
    @POST("/api/donations")
    void sendDonation(@Body DoacaoRequestVO requestVO, Callback<DoacaoResulttVO> callback);

    @POST("/api/card")
    void requestCard(@Body CardRequestVO request, Callback<CardResultVO> callback);

    /**
     * Used by CitiesRequestHandler; the state id is sent as the state query parameter.
     */
    @GET("/api/cities")
    void getCities(@Query("state") String stateId, Callback<CitiesResultVO> callback);

    /**
     * Same path as requestFacebookUser but POST; the token fills {token} and the signup object
     * goes as the body.
     */
    @POST("/api/users/{token}")
    void signupUser(@Body SignupRequestVO request, @Path("token") String token, Callback<SignupResultVO> callback);

    @GET("/api/users/{token}")
    void requestFacebookUser (@Path("token") String token, Callback<LoginResultVO> callback);

    @POST("/api/doubts/")
    void sendQuestion (@Body SendDuvidaRequest request, Callback<QuestionResultVO> callback);

    /**
     * Every field travels as a query parameter on a POST with no body; Retrofit leaves out null
     * query values, so null String fields are dropped, while cityID, latitude and longitude are
     * always sent.
     */
    @POST("/api/poi/suggest")
    void suggestionNewPoi(@Query("name") String name, @Query("address") String address, @Query("city") int cityID,@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("phone") String telephone,@Query("email") String email, @Query("category") String category, @Query("description") String description, @Query("accessibility") String accessibility, @Query("customer_service") String customerService, @Query("price") String price, @Query("wifi") String wifi, @Query("photo") String imageUrl, @Query("token") String token, Callback<SuggestionNewPoiResultVO> callback);

    @POST("/api/poi/review")
    void sendSuggestion (@Query("token") String token, @Query("poi_id") int poiID, @Query("message") String message, Callback<SendSuggestionResultVO> callback);

    /**
     * The rating goes as the rate query parameter and the user token fills {tokenusuario}.
     */
    @POST("/api/feeling/{tokenusuario}")
    void feelingRating(@Query("rate") int rate,@Path("tokenusuario") String token, Callback<FeelingRatingResultVO> callback);

    /**
     * The email fills the path segment, which Retrofit URL-encodes by default.
     */
    @GET("/api/user/reset/{email}")
    void resetPass(@Path("email") String email, Callback<ForgotResultVO> callback);

    /**
     * Same endpoint as requestInicialPoi, adding city, category, address, the sclerotic flag and a
     * page number, all in the query; the boolean is written as true or false.
     */
    @GET("/api/poi")
    void requestPoi(@Query("city") int cityId, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("category") int cat, @Query("address") String address, @Query("sclerotic") boolean sclerotic, @Query("order") String order, @Query("page") int page, Callback<PoiResultVO> callback);

    /**
     * Same GET /api/poi with only coordinates and order, so the server gets no city, category or
     * page.
     */
    @GET("/api/poi")
    void requestInicialPoi(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("order") String order, Callback<PoiResultVO> callback);

    /**
     * With limit 10 and page 2 the query becomes limit=10&page=2 plus the token.
     */
    @GET("/api/emergency/")
    void getEmergencyContacts(@Query("limit") int limit, @Query("page") int page,@Query("token") String token,Callback<EmergencyContactsResultVO> callback);

    @GET("/api/supporters/")
    void requestSupporters(@Query("limit") int limit, @Query("page") int page,Callback<SupporterResultVO> callback);

    @GET("/api/blog/")
    void getBlog(@Query("limit") int limit, @Query("user") int user, @Query("page") int page, Callback<BlogResultVO> callback);

    @POST("/api/emergency")
    void sendEmergencyMail(@Query("token") String token, @Query("email") String email, @Query("message") String message, Callback<SendEmergencyMailResultVO> callback);

    @POST("/api/emergency/contact/")
    void registerNewEmergencyContact(@Body NewEmergencyContactRequestVO request,Callback<NewEmergencyContactResultVO> callback);

    /**
     * Removal is a POST with the contact id in the path, not an HTTP DELETE.
     */
    @POST("/api/emergency/contact/remove/{id}")
    void removeEmergencyContacts(@Path("id") int id,@Query("token") String token, Callback<DeleteEmergencyContactsResultVO> callback);

    /**
     * Here the id is a String, unlike the int in removeEmergencyContacts; the edit object goes as
     * the body.
     */
    @POST("/api/emergency/contact/{id}")
    void editEmergencyContacts(@Path("id") String id,@Body EditEmergencyContactsRequestVO editEmergencyContactsRequestVO,Callback<EditEmergencyContactsResultVO> callback);

    @GET("/api/news/")
    void getNovidades(@Query("limit") int limit, @Query("page") int page, Callback<NovidadesResultVO> callback);

    @GET("/api/faq/")
    void requestFaq(@Query("limit") int limit, @Query("page") int page,Callback<FaqResultVO> callback);

    @GET("/api/blog/viajante/")
    void getBlogViajante(@Query("limit") int limit, @Query("page") int page, Callback<BlogViajanteResultVO> callback);

    @GET("/api/blog/authors")
    void requestBlogAuthors(Callback<AuthorsResultVO> callback);

    @GET("/api/blog/categories/")
    void requestBlogCategorys(Callback<BlogCategoriesResultVO> callback);

    /**
     * The category id fills the path while limit and page stay in the query.
     */
    @GET("/api/blog/categories/{category}")
    void requestBlogPerCategory(@Path("category") int cat, @Query("limit") int limit,  @Query("page") int page, Callback<BlogResultVO> callback);

    @GET("/api/poi/categories")
    void requestPoiCategories(Callback<PoiCategoriesResulttVO> callback);

    @FormUrlEncoded
    @POST("/api/users/login")
    void loginUSer (@Field("email") String email, @Field("password") String password, Callback<LoginResultVO> callback);

    @Multipart
    @POST("/api/uploads/")
    void uploadImage(@Part(value = "upload[]", encoding = "binary") TypedFile file,@Query("api") boolean api, @Query("token") String token, Callback<uploadImagePoiResultVO> callback);


}
