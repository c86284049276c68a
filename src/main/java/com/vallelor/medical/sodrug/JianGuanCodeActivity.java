/*
 * Looks up a drug regulatory code on a remote site that needs a session cookie and a captcha.
 * initView shows the code from the intent and starts connect_server1, whose GET stores the session
 * cookie and then calls connect_serverimg to load a captcha image with that cookie. The user types
 * the captcha and taps save, and z_connect_server posts the code, the captcha and the cookie. A
 * reply holding the generic-name label opens JianGuanDetail with the raw response; any other reply
 * reloads the captcha. The shared cookie field ties the three requests to one session, so the
 * image must be fetched after the cookie is stored.
 */
package com.vallelor.medical.sodrug;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

import java.util.HashMap;
import java.util.Map;

public class JianGuanCodeActivity extends BaseActivity {
	@InjectView(R.id.jianguanma_pbCCodeimg)
    ImageView jianguanma_pbCCodeimg;
	
	@InjectView(R.id.jianguanma_code)
    TextView jianguanma_code;
	
	@InjectView(R.id.jianguanma_save)
    TextView jianguanma_save;
	
	@InjectView(R.id.jianguanma_pbCCode)
    EditText jianguanma_pbCCode;
	
	
    private String frompage;
    
    /**
     * Session cookie sent by connect_serverimg and z_connect_server; until connect_server1 stores
     * one, those requests use default headers.
     */
    private String cookie="";
    public String cookieFromResponse;
    
    private static final String SET_COOKIE_KEY = "Set-Cookie";
	@Override
	protected void initView() {
		setContentView(R.layout.jianguanma);
		ButterKnife.inject(this);
		ob_bundle();
		if (MitaRoApplication.getInstance().checkNetworkConnection(JianGuanCodeActivity.this)) {
			connect_server1();
		}else {
			showToast("网络不给里哦。。请连接");
		}
		
	}
	private void ob_bundle() {
		
		Bundle bundle=getIntent().getExtras();
		// The code arrives under the extra key jianguanma and is kept for the save click.
		frompage=bundle.getString("jianguanma");
		jianguanma_code.setText(frompage);
		
	}
	@OnClick({R.id.jianguanma_save_return_button_img,R.id.jianguanma_save,R.id.jianguanma_pbCCodeimg})
	public void click(View view) {
		switch (view.getId()) {
		case R.id.jianguanma_save:
			if (MitaRoApplication.getInstance().checkNetworkConnection(JianGuanCodeActivity.this)) {
				z_connect_server(frompage);
			}else {
				showToast("网络不给里哦。。请连接");
			}
			
			break;
		case R.id.jianguanma_save_return_button_img:
			finish();
			break;
		case R.id.jianguanma_pbCCodeimg:
			if (MitaRoApplication.getInstance().checkNetworkConnection(JianGuanCodeActivity.this)) {
				connect_serverimg();
			}else {
				showToast("网络不给里哦。。请连接");
			}
			
			break;

		default:
			break;
		}
	}
	   /**
	    * Copies the whole Set-Cookie header value into cookie, attributes included, unlike the
	    * trimmed value parseNetworkResponse stores.
	    */
	   public void checkSessionCookie(Map<String, String> headers) {
	        if (headers.containsKey(SET_COOKIE_KEY)) {
	          String checkcookie  = headers.get(SET_COOKIE_KEY);
	               cookie=checkcookie;
	        }
	    }

	
	
	private void z_connect_server(final String code) {
		Request<String> coderequset=   
				new StringRequest(Request.Method.POST, "http://sp.drugadmin.com/ivr/code/codeQuery.jhtml",   
			                             new Response.Listener<String>(){   
		            @Override   
		            public void onResponse(String response) {   
		            	Bundle bundle=new Bundle();
				  		 bundle.putString("z_restle", response);
				  		 // The reply counts as a match only if it contains the generic drug name
				  		 // label; otherwise the captcha is taken as wrong and a fresh image is
				  		 // loaded for another try.
				  		 if (response.indexOf("【药品通用名】")==-1) {
				  			 showToast("输入错误,请重新输入验证码！");
				  			connect_serverimg();
				  		}else {
				  			openActivity(JianGuanDetail.class, bundle);
				  		}

		            }   
		        },  
		        new Response.ErrorListener(){   
		            @Override   
		            public void onErrorResponse(VolleyError error) {   
		                showToast("输入有误，请重新扫描！");   
		            }   
		        }){
					@Override
				    protected Map<String, String> getParams(){  
				        Map<String , String> map = new HashMap<String , String>();  
				        map.put("code", code);  
				        map.put("contactNo", "0000-13000000000");
				        map.put("systemId", "drug-web");
				        map.put("captcha", jianguanma_pbCCode.getText().toString().trim());
				        
				        return map;  
				    }
	            @Override
	            public Map<String, String> getHeaders() throws AuthFailureError {
	                Map<String, String> headers;
	               // A cookie of one character or less sends the default headers, with no session.
	               if (cookie != null && cookie.length() > 1) {
	                    headers = new HashMap<String, String>();
	                    headers.put("cookie", cookie);
	                    Log.d("Volley", "headers----------------"+headers.keySet());
	                } else {
	                    headers = super.getHeaders();
	                }
	               
	                return headers;
	            }
			 };   

			MitaRoApplication.getInstance().getRequestQueue().add(coderequset);
	
	}
	
	private void connect_server1() { 
		Request<String> coderequset=   
				new StringRequest(Request.Method.GET, "http://sp.drugadmin.com/drugWebQueryEmbed.jsp",   
			                             new Response.Listener<String>(){   
		            @Override   
		            public void onResponse(String response) {  
		            	
		            	connect_serverimg();

		            }   
		        },  
		        new Response.ErrorListener(){   
		            @Override   
		            public void onErrorResponse(VolleyError error) {   
		                   
		            }   
		        }){
			            @Override
			            protected Response<String> parseNetworkResponse(NetworkResponse response) {
			                // Volley runs parseNetworkResponse before onResponse, so cookie is
			                // already set by the time connect_serverimg builds its headers.
			                String rawCookies = response.headers.get(SET_COOKIE_KEY);

			                if (rawCookies != null) { 
			                	    int ss=rawCookies.indexOf(";");
			                	    // a cookie without attributes has no ';'
			                	    cookie=ss == -1 ? rawCookies : rawCookies.substring(0, ss);
			                }

			                return super.parseNetworkResponse(response);
			            }
			 };   
		MitaRoApplication.getInstance().getRequestQueue().add(coderequset); 
	
	}
	
	private void connect_serverimg() {  
	    long time=System.currentTimeMillis();
		// The current time appended to the URL makes each URL distinct, so each call fetches a new
		// image rather than a cached one. A max width and height of 0 keep the bitmap at its
		// decoded size.
		ImageRequest request =new ImageRequest("http://sp.drugadmin.com/showValidateCodeTwo?0."+time, 
				 	new Response.Listener<Bitmap>(){   
            @Override   
            public void onResponse(Bitmap response) {   
            	jianguanma_pbCCodeimg.setImageBitmap(response);
            }   
        },0,0, Bitmap.Config.RGB_565,   
        new Response.ErrorListener(){   
            @Override   
            public void onErrorResponse(VolleyError error) {   
            	// On failure a placeholder drawable replaces the captcha image.
            	jianguanma_pbCCodeimg.setImageResource(R.drawable.failed_image);
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers;
                // Same cookie rule as the save request, so the image belongs to the session the
                // save will use.
                if (cookie != null && cookie.length() > 1) {
                    headers = new HashMap<String, String>();
                    headers.put("cookie", cookie);
                } else {
                    headers = super.getHeaders();
                }
 
                return headers;
            }
        };   
        
		MitaRoApplication.getInstance().getRequestQueue().add(request);
			
			
	}

	
}
