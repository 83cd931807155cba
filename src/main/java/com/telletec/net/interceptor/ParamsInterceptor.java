/*
 * Adds a configured map of common parameters to each outgoing request unless the request already
 * carries a parameter of that name. POST requests get them in the form or multipart body, or as
 * fields of a JSON body, while a POST with an empty or unknown-length body gets them as URL query
 * parameters. Every other method gets query parameters. If rewriting throws, the error is printed
 * and the original request is sent unchanged.
 */
package com.telletec.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

/**
 * 添加通用参数
 */

public class ParamsInterceptor implements Interceptor {

    /**
     * Replaced with an empty map on first use if null; each request works on a copy, so
     * per-request removals never change it.
     */
    private Map<String, String> commonParams;

    /**
     * Keeps the caller's map itself, so later changes to it apply to following requests.
     */
    public ParamsInterceptor(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // Falls back to the unmodified request if rewriting throws.
            request = addCommonParams(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(request);
    }

    private Request addGetParams(Request originalRequest) {
        Request updateRequest = null;
        HttpUrl originalHttpUrl = originalRequest.url();
        HttpUrl.Builder builder = originalHttpUrl.newBuilder();
        Set<String> originalKeys = originalHttpUrl.queryParameterNames();
        if (null == commonParams) {
            commonParams = new HashMap<>();
        }
        Map<String, String> copyParams = new HashMap<>(commonParams);
        if (originalKeys != null && originalKeys.size() > 0) {
            // the URL's own parameters, each with all its values, stay as they are
            for (String key : originalKeys) {
                copyParams.remove(key);
            }
        }
        // E.g. common {a=1, b=2} on a URL ending "?a=9" yields "?a=9&b=2".
        Iterator<Map.Entry<String, String>> iterator = copyParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            // Removing before adding leaves exactly one value for each common key that gets added.
            builder.removeAllQueryParameters(next.getKey());
            builder.addQueryParameter(next.getKey(), next.getValue());
        }
        HttpUrl newHttpUrl = builder.build();
        Request.Builder requestBuilder = originalRequest.newBuilder().url(newHttpUrl);
        updateRequest = requestBuilder.build();
        return updateRequest;
    }

    private Request addPostParams(Request originalRequest) {
        Request.Builder builder = originalRequest.newBuilder();
        if (null == commonParams) {
            commonParams = new HashMap<>();
        }
        // Copy, so removing keys the body already has leaves commonParams intact.
        Map<String, String> copyParams = new HashMap<>(commonParams);
        RequestBody requestBody = originalRequest.body();
        // Rebuilds the form field by field with the original names and values, then appends only
        // the common keys the form lacks.
        if (requestBody instanceof FormBody) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            FormBody originalFormBody = (FormBody) requestBody;
            if (originalFormBody.size() > 0) {
                for (int i = 0; i < originalFormBody.size(); i++) {
                    formBodyBuilder.add(originalFormBody.name(i), originalFormBody.value(i));
                    copyParams.remove(originalFormBody.name(i));
                }
            }
            Iterator<Map.Entry<String, String>> iterator = copyParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                formBodyBuilder.add(next.getKey(), next.getValue());
            }
            builder.post(formBodyBuilder.build());
        } else if (requestBody instanceof MultipartBody) {
            // Always rebuilt as multipart/form-data with a new builder, so the original subtype
            // and boundary are not kept.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            MultipartBody originalMultiBody = (MultipartBody) requestBody;
            List<MultipartBody.Part> originalParts = originalMultiBody.parts();
            List<String> samePartList = new ArrayList<>();
            if (originalParts != null && originalParts.size() > 0) {
                for (MultipartBody.Part part : originalParts) {
                    multipartBuilder.addPart(part);
                    // A common key counts as present when its name appears anywhere in a part's
                    // header text, such as the Content-Disposition name.
                    String key = part.headers().toString();
                    Iterator<Map.Entry<String, String>> iterator = copyParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        if (key.contains(next.getKey())) {
                            samePartList.add(next.getKey());
                        }
                    }
                }
            }
            // Only keys that matched no part are added as new form-data parts.
            Iterator<Map.Entry<String, String>> iterator = copyParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                if (!samePartList.contains(next.getKey())) {
                    multipartBuilder.addFormDataPart(next.getKey(), next.getValue());
                }
            }
            builder.post(multipartBuilder.build());
        } else {
            //其它类型post请求
            try {
                long contentLength = requestBody.contentLength();
                // contentLength is -1 when unknown and 0 for an empty body, and both take the
                // query-parameter path below.
                if (contentLength > 0) {
                    Buffer buffer = new Buffer();
                    // Reads the whole body into memory to parse it; a body that is not a JSON
                    // object makes JSONObject throw, and the request then goes out unchanged.
                    requestBody.writeTo(buffer);
                    byte[] bytes = buffer.readByteArray();
                    if (bytes.length > 0) {
                        String json = new String(bytes, "UTF-8");
                        if (!TextUtils.isEmpty(json)) {
                            // With no common keys left, the original body is kept as is.
                            if (!copyParams.isEmpty()) {
                                JSONObject object = new JSONObject(json);
                                Iterator<Map.Entry<String, String>> iterator = copyParams.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> next = iterator.next();
                                    //要求新json无此字段
                                    if (!object.has(next.getKey())) {
                                        object.put(next.getKey(), next.getValue());
                                    }
                                }
                                // The rewritten body is always sent as UTF-8 JSON, whatever its
                                // original content type was.
                                String newJson = object.toString();
                                builder.post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), newJson));
                            }
                        }
                    }
                } else {
                    // Returns early: the POST keeps its method and body, and the common keys go
                    // into the URL.
                    return addGetParams(originalRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    private Request addCommonParams(Request originalRequest) {
        Request updateRequest = null;
        String method = originalRequest.method();
        String post = "POST";
        // Exact, case-sensitive match on "POST", so PUT, PATCH and other methods take the
        // query-parameter path even when they have a body.
        if (method.equals(post)) {
            updateRequest = addPostParams(originalRequest);
        } else {
            updateRequest = addGetParams(originalRequest);
        }
        return updateRequest;
    }
}
