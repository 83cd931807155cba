/*
 * Retrofit converter factory that decodes every response body with the shared Gson instance's
 * adapter for the declared return type. The adapter is looked up once per call site. Each
 * conversion streams the body through a JsonReader and closes the body in every case.
 */
package com.telletec.net.converter;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.telletec.commom.GsonUtil;

import java.io.EOFException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 Gson 把返回的 JSON 转成接口声明的类型；JSON 格式错误抛出 JsonParseException
 */
public class XesConverterFactory extends Converter.Factory {

    public static XesConverterFactory create() {
        return new XesConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = GsonUtil.gson().getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) value -> {
            try {
                JsonReader reader = GsonUtil.gson().newJsonReader(value.charStream());
                Object result = adapter.read(reader);
                // Trailing content after the first value, such as {} followed by [], is rejected
                // rather than ignored.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } catch (MalformedJsonException | EOFException e) {
                // Malformed text, or a body that ends early, surfaces as JsonSyntaxException;
                // other IOExceptions propagate unchanged.
                throw new JsonSyntaxException(e);
            } finally {
                value.close();
            }
        };
    }
}
