/*
 * Volley POST request that sends a map of string fields and expects one JSON object back. The map
 * reaches the server through getParams. The reply is decoded with the charset from its headers and
 * parsed into a JSONObject, and deliverResponse forwards it to the listener supplied at
 * construction. HandAddDragActivity uses it for the medicine upload.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ApiPostRequest extends Request<JSONObject>{
		
	    private Response.Listener<JSONObject> mListener;
		private Map<String, String> mMap;

		
	    public ApiPostRequest(String url, Response.Listener<JSONObject> mListener,
				Response.ErrorListener mErrorListener, Map<String, String> mMap) {
			super(Method.POST, url, mErrorListener);
			this.mListener = mListener;
			this.mMap = mMap;
		}
	    
	    
	    @Override
	    protected Map<String, String> getParams() throws AuthFailureError {
	        return mMap;
	    }
	    @Override
	    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
	        Response<JSONObject> result;
	        try {
	            String jsonString = new String(response.data,
	                    HttpHeaderParser.parseCharset(response.headers));
	            // Only a top-level JSON object is accepted. An array or a non-JSON body, like a
	            // charset the platform does not support, yields a ParseError and reaches the error
	            // listener instead of the success listener.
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
