/*
 * Volley POST request that sends a map of string fields and expects a JSON array back. The map
 * given at construction is returned from getParams, and Volley builds the request body from it.
 * parseNetworkResponse decodes the reply with the header charset and parses it as a JSONArray, and
 * deliverResponse hands the result to the stored listener.
 */
package com.vallelor.medical.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ApiPostArrayRequest extends Request<JSONArray>{
	
    private Response.Listener<JSONArray> mListener;
	private Map<String, String> mMap;

	
    public ApiPostArrayRequest(String url, Response.Listener<JSONArray> mListener,
			Response.ErrorListener mErrorListener, Map<String, String> mMap) {
		super(Method.POST, url, mErrorListener);
		this.mListener = mListener;
		this.mMap = mMap;
	}
    
    /**
     * Returns the same map reference the caller passed in, so entries changed on it before Volley
     * reads the body show up in what is sent.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }
    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A reply whose top level is an object rather than an array throws JSONException here
            // and is reported as a ParseError.
            result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;

    }
    

  

    @Override
    protected void deliverResponse(JSONArray response) {
        mListener.onResponse(response);
    }
	 
	

}
