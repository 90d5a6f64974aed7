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

import hc.Body;
import hc.GET;
import hc.POST;

import n9.Observable;

import ob.RequestBody;

/**
 * Paths are relative to the Retrofit base URL. Every reply is wrapped in BaseResponse, so
 * BaseObserver can check its code first.
 */
public interface ApiService {
	
	/**
	 * This path and the app path below take the same body and return the same type.
	 */
	@POST("/api/userAuth/thirdLogin")
	Observable<BaseResponse<RespLogin>> thirdLogin(@Body RequestBody requestBody);
	
	@POST("/api/userAuth/app/thirdLogin")
	Observable<BaseResponse<RespLogin>> appThirdLogin(@Body RequestBody requestBody);
	
	@POST("/api/userAuth/emailGetCode")
	Observable<BaseResponse<RespSendCode>> emailGetCode(@Body RequestBody requestBody);
	
	@POST("/api/userAuth/emailVerifyLogin")
	Observable<BaseResponse<RespLogin>> emailVerifyLogin(@Body RequestBody requestBody);
	
	/**
	 * Logout is sent as a GET with no body.
	 */
	@GET("/api/rvc/logout")
	Observable<BaseResponse<RespSimple>> logout();
	
	@POST("/api/rvc/cancelAccount")
	Observable<BaseResponse<RespSimple>> cancelAccount(@Body RequestBody requestBody);
	
	@GET("/api/rvc/guest/getSquareTags")
	Observable<BaseResponse<RespVoiceTag>> getSquareTags();
	
	@POST("/api/rvc/guest/getSquareSpeakers")
	Observable<BaseResponse<RespAllVoice>> getSquareSpeakers(@Body RequestBody requestBody);
	
	/**
	 * Method and path names differ here: getSubscribeInfo calls getProInfo. The guest variant
	 * further down returns the same type.
	 */
	@GET("/api/rvc/getProInfo")
	Observable<BaseResponse<RespSubscribeInfo>> getSubscribeInfo();
	
	/**
	 * A POST with no body parameter.
	 */
	@POST("/api/client/checkVersion")
	Observable<BaseResponse<RespVersion>> checkVersion();
	
	@POST("/api/order/placeOrder")
	Observable<BaseResponse<RespOrderInfo>> placeOrder(@Body RequestBody requestBody);
	
	@POST("/api/order/iapVerify")
	Observable<BaseResponse<SubscribeSummary>> iapVerify(@Body RequestBody requestBody);
	
	@POST("/api/rvc/cancelSubscribe")
	Observable<BaseResponse<RespEmpty>> cancelSubscribe(@Body RequestBody requestBody);
	
	@GET("/api/rvc/getProSummary")
	Observable<BaseResponse<SubscribeSummary>> getProSummary();
	
	@GET("/api/rvc/guest/getProInfo")
	Observable<BaseResponse<RespSubscribeInfo>> getGuestProInfo();
	
	@GET("/api/rvc/guest/getFreeSpeakers")
	Observable<BaseResponse<RespFreeVoice>> getFreeSpeakers();

}
