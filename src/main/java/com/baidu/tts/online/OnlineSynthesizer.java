/*
 * Synthesizes speech by posting text to the online TTS server and fetching the result in numbered
 * parts. synthesize wraps the request in a SynthesisCall, which gives one serial number to every
 * HTTP request of that synthesis and starts at index 1. Each SynthesisTask builds a form body,
 * posts it with a SyncHttpClient and hands replies to a ResponseHandler, whose listener drives the
 * next step. A successful reply is dispatched and, unless its index is negative, triggers the next
 * request on the same thread, so the requests form a nested chain of calls. The listener records
 * failures in the call's error field, which execute returns once the chain unwinds, and an
 * interrupt of the calling thread stops the chain before the next request.
 */
package com.baidu.tts.online;

import android.text.TextUtils;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.answer.auth.AuthInfoManager;
import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.common.config.AppConfig;
import com.baidu.tts.common.error.ErrorFactory;
import com.baidu.tts.constants.AudioEncode;
import com.baidu.tts.constants.Bitrate;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.ServerUrl;
import com.baidu.tts.constants.Speaker;
import com.baidu.tts.constants.TextErrorCode;
import com.baidu.tts.constants.Timeout;
import com.baidu.tts.exception.AuthFailedException;
import com.baidu.tts.loopj.SyncHttpClient;
import com.baidu.tts.model.IntValueParam;
import com.baidu.tts.model.Params;
import com.baidu.tts.model.ProgressParam;
import com.baidu.tts.model.StatusParam;
import com.baidu.tts.model.SynthesisRequest;
import com.baidu.tts.model.SynthesisResponse;
import com.baidu.tts.util.SerialNumber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 在线合成引擎实现
 * 
 */
public class OnlineSynthesizer extends SynthesizerBase {

    /**
     * Set by setParams and read again by every startRequest, so a change made between parts
     * applies only to requests started after it.
     */
    private OnlineParams params;

    /**
     * The type parameter is a method-level type variable, so any object compiles here; the cast
     * throws ClassCastException for anything but an OnlineParams.
     */
    @Override
    public <OnlineSynthesizerParams> void setParams(OnlineSynthesizerParams params) {
        this.params = (OnlineParams) params;
    }

    public OnlineSynthesizer() {
    }

    /**
     * Settings for the online requests: only the first request of a synthesis sends the voice and
     * audio options, while the retry and timeout values configure the HTTP client of every
     * request.
     */
    public static class OnlineParams extends Params<OnlineParams> {

        private String text;

        private String language;

        private AudioEncode audioEncode = AudioEncode.AMR;

        private String productId;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public AudioEncode getAudioEncode() {
            return audioEncode;
        }

        public String getAudioEncodeName() {
            return audioEncode.getCode();
        }

        public void setAudioEncode(AudioEncode audioEncode) {
            this.audioEncode = audioEncode;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * Defaults match the AMR audio encoding; getBitrate returns the enum's code string rather
         * than the enum itself.
         */
        private Bitrate bitrate = Bitrate.AMR_15K85;

        /**
         * getSpeaker likewise returns this enum's code string, FEMALE by default.
         */
        private Speaker speaker = Speaker.FEMALE;

        private String number;

        private String engine;

        private String style;

        private String background;

        private String territory;

        private String punctuation;

        public String getBitrate() {
            return bitrate.getCode();
        }

        public void setBitrate(Bitrate bitrate) {
            this.bitrate = bitrate;
        }

        public String getSpeaker() {
            return speaker.getCode();
        }

        public void setSpeaker(Speaker speaker) {
            this.speaker = speaker;
        }

        public String getNumber() {
            return number;
        }

        public String getEngine() {
            return engine;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getTerritory() {
            return territory;
        }

        public void setTerritory(String territory) {
            this.territory = territory;
        }

        public String getPunctuation() {
            return punctuation;
        }

        public void setPunctuation(String punctuation) {
            this.punctuation = punctuation;
        }

        /**
         * 默认5次
         */
        private int maxRetries = 5;

        /**
         * 默认1500
         */
        private int retryTimeout = 1500;

        /**
         * Passed to SyncHttpClient.setTimeout for each request, while maxRetries and retryTimeout
         * go to setMaxRetriesAndTimeout.
         */
        private int timeout = Timeout.DEFAULT.getValue();

        public int getMaxRetries() {
            return maxRetries;
        }

        public void setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        public int getRetryTimeout() {
            return retryTimeout;
        }

        public void setRetryTimeout(int retryTimeout) {
            this.retryTimeout = retryTimeout;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        /**
         * Static, so all OnlineParams instances share it; the static block fills it once with the
         * speed key's name when the class loads.
         */
        private static Set<String> paramKeys = new HashSet<String>();

        static {
            paramKeys.add(ParamKey.SPEED.getName());
        }

    }

    /**
     * Any exception escaping the call chain, including from authentication or the listener,
     * becomes an ONLINE_ENGINE_CALL_EXCEPTION error instead of being thrown; null means success,
     * or a chain stopped by interrupt before any error was recorded.
     */
    @Override
    public TtsError synthesize(SynthesisRequest request) {
        TtsError error = null;
        try {
            error = new SynthesisCall(request).execute();
        } catch (Exception e) {
            error = ErrorFactory.getInstance().fromException(TextErrorCode.ONLINE_ENGINE_CALL_EXCEPTION, e);
        }
        return error;
    }

    /**
     * Holds the state of one synthesis: the serial shared by all its requests and the error field
     * that the listener overwrites and execute returns; as a Callable it can also run on an
     * executor, with call delegating to execute.
     */
    private class SynthesisCall implements Callable {

        @Override
        public Object call() throws Exception {
            return execute();
        }

        private String serial;

        private SynthesisRequest request;

        private int index;

        private TtsError error;

        private ResponseHandler.ResponseListener listener;

        public SynthesisCall(SynthesisRequest request) {
            this.request = request;
            // Every request of this synthesis sends this same serial, while only the index changes
            // from part to part.
            serial = SerialNumber.create();
            index = 1;
        }

        public TtsError execute() throws Exception {
            // The listener is built before the first request because onResponse passes itself to
            // requestNext, so every later request reuses this instance and writes the same error
            // field.
            listener = new ResponseHandler.ResponseListener() {

                // onError only stores the error and starts no further request, so the chain ends
                // there.
                @Override
                public void onError(SynthesisResponse response) {
                    error = response.getError();
                }

                @Override
                public void onResponse(SynthesisResponse response) {
                    response.setRequest(request);
                    int result = response.getResultCode();
                    // A result code of 0 means success; any other code stores the response's error
                    // and ends the chain without another request.
                    if (result == 0) {
                        dispatchResponse(response);
                        int nextIndex = response.getIndex();
                        // A negative index marks the last part and ends the chain with error
                        // cleared to null, meaning success.
                        if (nextIndex < 0) {
                            error = null;
                            return;
                        }
                        // requestNext adds one, so a response reporting index 1 leads to a request
                        // with index 2; the call runs nested inside the current one, so the stack
                        // grows by one set of frames per part.
                        requestNext(nextIndex, serial, request, listener);
                        return;
                    }
                    error = response.getError();
                }
            };
            // Runs synchronously, so error is read only after the whole chain has returned; if the
            // thread is already interrupted nothing is sent and null is returned.
            startRequest(index, serial, request, listener);

            return error;
        }

    }

    /**
     * Adds one to the index reported by the last response to get the index of the next request,
     * and keeps no state of its own.
     */
    private void requestNext(int index, String serial, SynthesisRequest request,
            ResponseHandler.ResponseListener listener) {
        startRequest(index + 1, serial, request, listener);
    }

    private void startRequest(int index, String serial, SynthesisRequest request,
            ResponseHandler.ResponseListener listener) {
        // An interrupted thread makes this a no-op, which is how cancellation stops the chain; the
        // listener is not called, so the error field keeps its last value.
        if (!Thread.currentThread().isInterrupted()) {
            SynthesisTask task = new SynthesisTask(index, serial, request, params, listener);
            // run is called directly rather than on another thread, which keeps the whole chain on
            // the caller's thread.
            task.run();
        }
    }

    private class SynthesisTask implements Runnable {

        private int index;

        private String serial;

        private SynthesisRequest request;

        private OnlineParams params;

        private ResponseHandler.ResponseListener listener;

        public SynthesisTask(int index, String serial, SynthesisRequest request, OnlineParams params,
                ResponseHandler.ResponseListener listener) {
            this.index = index;
            this.serial = serial;
            this.request = request;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void run() {
            // One snapshot feeds the request body, the client limits and the handler, so all three
            // read the same settings for this request.
            final OnlineParams finalParams = params.snapshot();
            HttpEntity entity = null;
            try {
                entity = buildRequestEntity(index, serial, request, finalParams);
            } catch (AuthFailedException e) {
                TtsError error = ErrorFactory.getInstance().fromCode(TextErrorCode.ONLINE_TOKEN_IS_NULL);
                SynthesisResponse response = SynthesisResponse.createFor(request);
                response.setError(error);
                listener.onError(response);
                return;
            }
            // A new client is created for each request and configured from the snapshot's retry
            // count, retry timeout and overall timeout.
            SyncHttpClient httpClient = new SyncHttpClient();
            httpClient.setMaxRetriesAndTimeout(finalParams.getMaxRetries(), finalParams.getRetryTimeout());
            httpClient.setTimeout(finalParams.getTimeout());
            ResponseHandler handler = new ResponseHandler();
            handler.setListener(listener);
            handler.setParams(finalParams);
            // Exceptions from the post are logged and passed to the listener as an error, so
            // execute returns that error.
            try {
                // Checked again after the body is built: an interrupt arriving after the first
                // check skips the post without calling the listener.
                if (!Thread.currentThread().isInterrupted()) {
                    httpClient.post(null, ServerUrl.TTS_SERVER.getUrl(), entity, null, handler);
                }
            } catch (Exception e) {
                LoggerProxy.e("OnlineSynthesizer", "loopj exception = " + e.getMessage());
                SynthesisResponse response = SynthesisResponse.createFor(request);
                response.setError(ErrorFactory.getInstance().fromException(
                        TextErrorCode.ONLINE_ENGINE_CALL_EXCEPTION, e));
                listener.onError(response);
            }
        }

    }

    /**
     * Builds the form body for one request. Every request carries the index and serial, but only
     * index 1 adds the text, client identifiers, credentials and voice options, so later requests
     * ask for further parts by index and serial alone.
     */
    private HttpEntity buildRequestEntity(int index, String serial, SynthesisRequest request,
            OnlineParams finalParams) throws AuthFailedException {
        HttpEntity entity = null;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair(ParamKey.INDEX.getKey(), String.valueOf(index)));

        nameValuePairs.add(new BasicNameValuePair(ParamKey.SERIAL_NUMBER.getKey(), serial));

        // The snapshot's charset is stored on the request on every call and is used both to
        // URL-encode the text and to encode the form entity.
        request.setCharset(finalParams.getCharset());

        String encodeBy = request.getCharset();
        if (index == 1) {
            try {
                // The text is URL-encoded here, and the form entity encodes every value again with
                // the same charset, so the text reaches the server encoded twice.
                String encodeText = URLEncoder.encode(request.getText(), encodeBy);

                nameValuePairs.add(new BasicNameValuePair(ParamKey.TEXT.getKey(), encodeText));

                AppConfig appConfig = AppConfig.getInstance();
                String ctp = appConfig.getValue(ParamKey.CTP.getKey());
                String version = appConfig.getValue(ParamKey.VERSION.getKey());
                nameValuePairs.add(new BasicNameValuePair(ParamKey.CTP.getKey(), ctp));
                String cuid = appConfig.getCuid();
                // The CUID is added only when it is not null, whereas CTP and version are added
                // even if AppConfig returns null for them.
                if (cuid != null) {
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.CUID.getKey(), cuid));
                }

                nameValuePairs.add(new BasicNameValuePair(ParamKey.VERSION.getKey(), version));

                if (finalParams != null) {
                    String productId = finalParams.getProductId();
                    // Credentials are either-or. An empty or null product id requires a token from
                    // AuthInfoManager, and an unsuccessful result throws AuthFailedException,
                    // which SynthesisTask reports as a token error; a non-empty product id is sent
                    // instead and no authentication takes place.
                    if (TextUtils.isEmpty(productId)) {
                        // 判断token不能为空
                        AuthInfo authInfo = AuthInfoManager.getInstance().authenticate(finalParams);
                        boolean hasToken = authInfo.isSuccess();
                        if (!hasToken) {
                            throw new AuthFailedException();
                        }
                        String token = authInfo.getOnlineAuthBean().getToken();
                        nameValuePairs.add(new BasicNameValuePair(ParamKey.TOKEN.getKey(), token));
                    } else {
                        // 将productid拼接进去
                        nameValuePairs.add(new BasicNameValuePair(ParamKey.PRODUCT_ID.getKey(), productId));
                    }
                    // These options, speed, pitch and volume included, are taken from the snapshot
                    // as strings and added as pairs even when their value is null.
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.TEXT_ENCODE.getKey(), finalParams.getTextEncode()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.AUDIO_ENCODE.getKey(), finalParams.getAudioEncodeName()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.BITRATE.getKey(), finalParams.getBitrate()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.SPEAKER.getKey(), finalParams.getSpeaker()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.NUMBER.getKey(), finalParams.getNumber()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.ENGINE.getKey(), finalParams.getEngine()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.STYLE.getKey(), finalParams.getStyle()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.BACKGROUND.getKey(), finalParams.getBackground()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.TERRITORY.getKey(), finalParams.getTerritory()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.PUNCTUATION.getKey(), finalParams.getPunctuation()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.LANGUAGE.getKey(), finalParams.getLanguageCode()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.SPEED.getKey(), finalParams.getSpeed()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.PITCH.getKey(), finalParams.getPitch()));
                    nameValuePairs.add(new BasicNameValuePair(ParamKey.VOLUME.getKey(), finalParams.getVolume()));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        try {
            // 打印日志
            StringBuffer sb = new StringBuffer();
            // The log line masks the token value with three asterisks and logs every other pair as
            // it is, text included; for index 2, for example, only the index and serial appear.
            for (NameValuePair pair : nameValuePairs) {
                sb.append(pair.getName());
                sb.append("=");
                if (ParamKey.TOKEN.getKey().equals(pair.getName())) {
                    sb.append("***");
                } else {
                    sb.append(pair.getValue());
                }
                sb.append(",");
            }
            LoggerProxy.d("OnlineSynthesizer", "request params: " + sb);

            entity = new UrlEncodedFormEntity(nameValuePairs, encodeBy);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * The online engine offers no int values, status or progress: each of these four methods
     * throws UnsupportedOperationException, so callers must not query it.
     */
    @Override
    public int getIntValue(IntValueParam type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int setIntValue(IntValueParam type) {
        throw new UnsupportedOperationException();

    }

    @Override
    public int getStatus(StatusParam param) {
        throw new UnsupportedOperationException();

    }

    @Override
    public int getProgress(ProgressParam param) {
        throw new UnsupportedOperationException();

    }

}
