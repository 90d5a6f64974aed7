/*
 * Declares the Retrofit endpoints of the backend. Each one returns an RxJava Observable that emits
 * the server's BaseResponse wrapper around a typed payload. POST calls take a prebuilt okhttp
 * RequestBody, such as the JSON body NetworkClient.toRequestBody builds from an object, and GET
 * calls take no arguments. Instances come from NetworkClient.apiService, and BaseObserver unwraps
 * the code and data of the emitted wrappers.
 */
package app.net;

import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.torrino.dubbingai.model.response.BaseResponse;
import com.torrino.dubbingai.model.response.RespAllVoice;
import com.torrino.dubbingai.model.response.RespEmpty;
import com.torrino.dubbingai.model.response.RespFreeVoice;
import com.torrino.dubbingai.model.response.RespLogin;
import com.torrino.dubbingai.model.response.RespOrderInfo;
import com.torrino.dubbingai.model.response.RespSendCode;
import com.torrino.dubbingai.model.response.RespSimple;
import com.torrino.dubbingai.model.response.RespSubscribeInfo;
import com.torrino.dubbingai.model.response.RespVersion;
import com.torrino.dubbingai.model.response.RespVoiceTag;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public interface ApiService {
	
	@POST("/api/userAuth/thirdLogin")
	Observable<BaseResponse<RespLogin>> loginWithThirdParty(@Body RequestBody requestBody);
	
	@POST("/api/userAuth/app/thirdLogin")
	Observable<BaseResponse<RespLogin>> bindThirdParty(@Body RequestBody requestBody);
	
	@POST("/api/userAuth/emailGetCode")
	Observable<BaseResponse<RespSendCode>> sendEmailCode(@Body RequestBody requestBody);
	
	@POST("/api/userAuth/emailVerifyLogin")
	Observable<BaseResponse<RespLogin>> verifyEmailCode(@Body RequestBody requestBody);
	
	/**
	 * The name refreshPro is bound to a GET on the logout path, and it yields a RespSimple
	 * payload.
	 */
	@GET("/api/rvc/logout")
	Observable<BaseResponse<RespSimple>> refreshPro();
	
	@POST("/api/rvc/cancelAccount")
	Observable<BaseResponse<RespSimple>> destroyAccount(@Body RequestBody requestBody);
	
	@GET("/api/rvc/guest/getSquareTags")
	Observable<BaseResponse<RespVoiceTag>> getVoiceTags();
	
	/**
	 * Unlike getVoiceTags, this speaker listing is a POST, so its query travels in the JSON body.
	 */
	@POST("/api/rvc/guest/getSquareSpeakers")
	Observable<BaseResponse<RespAllVoice>> getAllVoices(@Body RequestBody requestBody);
	
	@GET("/api/rvc/getProInfo")
	Observable<BaseResponse<RespSubscribeInfo>> getSubscribeInfo();
	
	@POST("/api/client/checkVersion")
	Observable<BaseResponse<RespVersion>> getVersion();
	
	@POST("/api/order/placeOrder")
	Observable<BaseResponse<RespOrderInfo>> createOrder(@Body RequestBody requestBody);
	
	/**
	 * It returns a SubscribeSummary, the same payload type that getSubscribeSummary returns.
	 */
	@POST("/api/order/iapVerify")
	Observable<BaseResponse<SubscribeSummary>> verifyOrder(@Body RequestBody requestBody);
	
	/**
	 * The name checkThirdPay is bound to the cancelSubscribe path, and it yields a RespEmpty
	 * payload.
	 */
	@POST("/api/rvc/cancelSubscribe")
	Observable<BaseResponse<RespEmpty>> checkThirdPay(@Body RequestBody requestBody);
	
	@GET("/api/rvc/getProSummary")
	Observable<BaseResponse<SubscribeSummary>> getSubscribeSummary();
	
	/**
	 * This is the /guest/ counterpart of getSubscribeInfo, with the same RespSubscribeInfo payload
	 * type.
	 */
	@GET("/api/rvc/guest/getProInfo")
	Observable<BaseResponse<RespSubscribeInfo>> getGuestSubscribeInfo();
	
	@GET("/api/rvc/guest/getFreeSpeakers")
	Observable<BaseResponse<RespFreeVoice>> getFreeVoices();

}
