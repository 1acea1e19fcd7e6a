/*
 * Declares the Retrofit suspend endpoints the app calls on its back end: the facility website,
 * prospects, SMS, family portal, AI questions, voice progress notes, LiveKit calls and chat. Each
 * facility GET takes facilityId and userId as query parameters. The facility writes post a Gson
 * JsonObject whose keys the caller builds, so nothing checks their shape at compile time. Chat
 * reads are keyed by userId, and getOrCreateConversation yields an ID that getChatMessages takes
 * as conversationId. Every function suspends, so it must be called from a coroutine, and Retrofit
 * reports HTTP errors as thrown exceptions, not as return values.
 */
package com.syleza.careagapeseniorhomes.data.api

import com.syleza.careagapeseniorhomes.data.model.AiAskResponse
import com.syleza.careagapeseniorhomes.data.model.ChatContact
import com.syleza.careagapeseniorhomes.data.model.ChatConversation
import com.syleza.careagapeseniorhomes.data.model.ChatConversationCreated
import com.syleza.careagapeseniorhomes.data.model.ChatFileUpload
import com.syleza.careagapeseniorhomes.data.model.ChatMessage
import com.syleza.careagapeseniorhomes.data.model.ChatSendRequest
import com.syleza.careagapeseniorhomes.data.model.FacilityWebsiteMobile
import com.syleza.careagapeseniorhomes.data.model.FamilyPortalSummaryMobile
import com.syleza.careagapeseniorhomes.data.model.FinishCallRequest
import com.syleza.careagapeseniorhomes.data.model.LiveKitCallResult
import com.syleza.careagapeseniorhomes.data.model.ProspectListResponse
import com.syleza.careagapeseniorhomes.data.model.SaveResult
import com.syleza.careagapeseniorhomes.data.model.SmsListResponse
import com.syleza.careagapeseniorhomes.data.model.SmsRecipientMobile
import com.syleza.careagapeseniorhomes.data.model.VoiceProgressNoteAnalysis
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface P2Api {

    @GET("api/FacilityMobile/Website")
    suspend fun getWebsite(
        @Query("facilityId") facilityId: Int,
        @Query("userId") userId: Int,
    ): FacilityWebsiteMobile

    /**
     * Same path as getWebsite; only the HTTP method tells the read and the save apart.
     */
    @POST("api/FacilityMobile/Website")
    suspend fun saveWebsite(
        @Body body: JsonObject,
    ): SaveResult

    @GET("api/FacilityMobile/Prospects")
    suspend fun getProspects(
        @Query("facilityId") facilityId: Int,
        @Query("userId") userId: Int,
    ): ProspectListResponse

    @POST("api/FacilityMobile/Prospects")
    suspend fun saveProspect(
        @Body body: JsonObject,
    ): SaveResult

    @GET("api/FacilityMobile/Sms")
    suspend fun getSmsHistory(
        @Query("facilityId") facilityId: Int,
        @Query("userId") userId: Int,
    ): SmsListResponse

    /**
     * Returns a bare list, whereas getSmsHistory wraps its rows in SmsListResponse.
     */
    @GET("api/FacilityMobile/SmsRecipients")
    suspend fun getSmsRecipients(
        @Query("facilityId") facilityId: Int,
        @Query("userId") userId: Int,
    ): List<SmsRecipientMobile>

    @POST("api/FacilityMobile/Sms")
    suspend fun sendSms(
        @Body body: JsonObject,
    ): SaveResult

    @GET("api/FacilityMobile/FamilyPortal")
    suspend fun getFamilyPortal(
        @Query("facilityId") facilityId: Int,
        @Query("userId") userId: Int,
    ): FamilyPortalSummaryMobile

    @POST("api/FacilityMobile/FamilyPortal/Revoke")
    suspend fun revokeFamilyPortal(
        @Body body: JsonObject,
    ): SaveResult

    @POST("api/FacilityMobile/AiAsk")
    suspend fun aiAsk(
        @Body body: JsonObject,
    ): AiAskResponse

    @POST("api/FacilityMobile/VoiceProgressNote")
    suspend fun analyzeVoiceNote(
        @Body body: JsonObject,
    ): VoiceProgressNoteAnalysis

    /**
     * Start and join both return LiveKitCallResult; only the path differs.
     */
    @POST("api/Call/Direct")
     suspend fun startLiveKitCall(
        @Body body: JsonObject,
    ): LiveKitCallResult

    @POST("api/Call/Join")
     suspend fun joinLiveKitCall(
        @Body body: JsonObject,
    ): LiveKitCallResult

    /**
     * Ending a call answers with a ChatMessage, not a SaveResult.
     */
    @POST("api/Call/Finish")
    suspend fun finishCall(
        @Body body: FinishCallRequest
    ): ChatMessage

    /**
     * Leaving out page sends page=1.
     */
    @GET("api/Chat/GetMessages")
    suspend fun getChatMessages(
        @Query("conversationId") conversationId: Int,
        @Query("userId") userId: Int,
        @Query("page") page: Int = 1
    ): List<ChatMessage>

    @GET("api/Chat/GetConversations")
    suspend fun getChatConversations(@Query("userId") userId: Int): List<ChatConversation>

    @GET("api/Chat/GetContacts")
    suspend fun getChatContacts(
        @Query("userId") userId: Int
    ): List<ChatContact>

    @POST("api/Chat/SendMessage")
    suspend fun sendChatMessage(
        @Body body: ChatSendRequest
    ): ChatMessage

    /**
     * Here userId travels in the URL path, not in the query string as in the other chat calls, and
     * the response body is read as a plain Int.
     */
    @GET("api/Chat/UnreadCount/{userId}")
    suspend fun getUnreadCount(@Path("userId") userId: Int): Int

    /**
     * This GET may create a conversation on the server, and only its ID comes back.
     */
    @GET("api/Chat/GetOrCreateConversation")
    suspend fun getOrCreateConversation(
        @Query("userId") userId: Int,
        @Query("targetUserId") targetUserId: Int
    ): ChatConversationCreated

    @Multipart
    @POST("api/ChatFile/Upload")
    suspend fun uploadChatFile(@Part file: MultipartBody.Part): ChatFileUpload
}
