/*
 * Declares the Retrofit endpoints for the partner-order backend: one multipart upload and six JSON
 * POSTs. Each method only builds a Call, and the caller must enqueue or execute it. Every method
 * except sign-up takes the whole Authorization header value, which History_orders builds as
 * "bearer " plus the stored token. Bodies are flat string maps that the Retrofit instance's
 * converter serializes.
 */
package com.valriren.hondapartner.APIHelper;

import com.valriren.hondapartner.Pojo.GetPatnerStatus;
import com.valriren.hondapartner.Pojo.OrderCompletePojo;
import com.valriren.hondapartner.Pojo.OrderStatuspojo;
import com.valriren.hondapartner.Pojo.PWONewAssignPojo;
import com.valriren.hondapartner.Pojo.PartnerSignUpPojo;
import com.valriren.hondapartner.Pojo.Pwohistorypojo;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIInterface {

    @Multipart
    @POST("File/UploadRecording")
    Call<String> getRecordingUpload(@Header("Authorization") String Authorization, @Part("DealerCode") RequestBody DealerCode,
                                    @Part("HistoryId") RequestBody HistoryId, @Part("ContentType") RequestBody ContentType,
                                    @Part MultipartBody.Part file);

    /**
     * Sign-up sends no Authorization header and declares no Content-Type.
     */
    @POST("PWOSignUp")
    Call<List<PartnerSignUpPojo>> getSignupdata(@Body HashMap<String, String> map);

    /**
     * This method and getPWOOrderStatus post to the same endpoint and differ only in the type the
     * response is parsed into.
     */
    @Headers("Content-Type: application/json")
    @POST("UpdateOrderStatus")
    Call<List<OrderCompletePojo>> getPWOOrderCompletedStatus(@Header("Authorization") String Authorization, @Body HashMap<String, String> map);
    @Headers("Content-Type: application/json")
    @POST("UpdateOrderStatus")
    Call<List<OrderStatuspojo>> getPWOOrderStatus(@Header("Authorization") String Authorization, @Body HashMap<String, String> map);

    @Headers("Content-Type: application/json")
    @POST("UpdateOrderPWONewAssignStatus")
    Call<List<PWONewAssignPojo>> getPWOnewAssignData(@Header("Authorization") String Authorization, @Body HashMap<String, String> map);

    @Headers("Content-Type: application/json")
    @POST("PwoOrderHistory")
    Call<List<Pwohistorypojo>> getHistoryOrderList(@Header("Authorization") String Authorization, @Body HashMap<String, String> map);

    @Headers("Content-Type: application/json")
    @POST("UpdateAndGetPwoStatus")
    Call<List<GetPatnerStatus>> getPartnerStatus(@Header("Authorization") String Authorization, @Body HashMap<String, String> map);

}
