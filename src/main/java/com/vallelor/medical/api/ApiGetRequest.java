/*
 * Volley GET request for an endpoint that answers with a single JSON object. parseNetworkResponse
 * decodes the body bytes with the charset named in the response headers, parses them into a
 * JSONObject and attaches cache metadata from the same headers. An unknown charset or malformed
 * JSON becomes a ParseError, which Volley routes to the error listener. deliverResponse passes
 * each parsed object to the listener stored at construction.
 */
package com.vallelor.medical.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiGetRequest extends Request<JSONObject>{

		
	    private Response.Listener<JSONObject> mListener;

		
	    public ApiGetRequest(String url, Response.Listener<JSONObject> mListener,
				Response.ErrorListener mErrorListener) {
			super(Method.GET, url, mErrorListener);
			this.mListener = mListener;
		}
	    @Override
	    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
	        Response<JSONObject> result;
	        try {
	            String jsonString = new String(response.data,
	                    HttpHeaderParser.parseCharset(response.headers));
	            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
	        } catch (UnsupportedEncodingException e) {
	            result = Response.error(new ParseError(e));
	        } catch (JSONException je) {
	            result = Response.error(new ParseError(je));
	        }
	        return result;

	    }
	    

	  

	    @Override
	    protected void deliverResponse(JSONObject response) {
	        mListener.onResponse(response);
	    }
		 
		
}
