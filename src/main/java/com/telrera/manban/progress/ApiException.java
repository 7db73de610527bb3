/*
 * Turns a failed Retrofit response into a checked exception that keeps its status code and message
 * text. It also reads the JSON error body with Gson into EmptyResult and returns that object's
 * error field, or null when there is no body or it cannot be read or parsed. getMessage is routed
 * through formatMessage, which joins the message text, the status code and the request URL.
 */
package com.telrera.manban.progress;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telrera.manban.api.bean.base.EmptyResult;

import java.io.IOException;

import retrofit2.Response;

public final class ApiException extends Exception {
  private final String requestUrl;
  /**
   * transient, so Java serialization drops the response and keeps only statusCode and requestUrl.
   */
  private final transient Response<?> response;
  private final int statusCode;


    public ApiException(Response<?> response) {
        super("HTTP " + response.code() + " "
                + response.message());
        this.statusCode = response.code();
        // Holds the status message text, not a URL; formatMessage puts it first.
        this.requestUrl = response.message();
        this.response = response;
    }


    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        if (response.errorBody() != null) {
          try {
            EmptyResult emptyResult = new Gson().fromJson(
                response.errorBody().string(),
                EmptyResult.class
            );
              return emptyResult != null ? emptyResult.error : null;
          } catch (IOException | JsonParseException e) {
            e.printStackTrace();
          }
        }
        return null;
    }
    public String getErrorDetail() {
        if (response.errorBody() != null) {
            try {
                EmptyResult emptyResult = new Gson().fromJson(
                        response.errorBody().string(),
                        EmptyResult.class
                );
                return emptyResult != null ? emptyResult.error : null;
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String formatMessage() {
        try {
            // For message Not Found and code 404 this gives Not Found404: followed by the URL. Any
            // exception while reaching the raw request falls back to the message text alone.
            return requestUrl + response.code() + ": " + response.raw().request().url().toString();
        } catch (Exception e) {
            return requestUrl;
        }
    }

    public Response<?> getResponse() {
    return response;
  }
    @Override
    public String getMessage() {
        return formatMessage();
    }
}
