/*
 * Fetches a URL and parses the response body as a JSONObject, returning null on a malformed URL, a
 * status other than 200, or any read or parse error.
 */
package com.xs.cn.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONObject;

public final class HttpJsonFetcher {
	
	/**
	 * When wrapType is 1, a body that does not start with "{" is wrapped, so "[1,2]" becomes
	 * {root:[1,2]} and an array can be parsed as an object. When doDecode is set, the whole text
	 * is URL-decoded after wrapping.
	 */
	public static JSONObject fetchJson(String url,int wrapType,boolean doDecode){
		URL uri ;
		JSONObject json = null;
		 try {
			 uri =  new URL(url);
		 } catch (MalformedURLException e) {
			 //URL地址有问题
			 Log.e("URL地址有问题","URL地址有问题  ----------"+e.getMessage());
			 e.printStackTrace();
			 return json;
		 }
		 HttpURLConnection connection = null;
		try{
			 connection = (HttpURLConnection) uri.openConnection();
			 // Only the connect phase is limited to 10 seconds; no read timeout is set.
			 connection.setConnectTimeout(10000);
			 connection.setRequestProperty("Content-Type", "text/plain");
			 connection.setRequestProperty("charset", "utf-8");
			 connection.setDoOutput(true);
			 connection.setDoInput(true);
			 int rspCode = connection.getResponseCode();
			 if(rspCode == HttpURLConnection.HTTP_OK)
			 {
				 StringBuilder stringBuilder = new StringBuilder();
				 InputStream baseIn = connection.getInputStream();
				 InputStreamReader inputStreamReader = new InputStreamReader(baseIn);
				 BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
							
				 // Lines are joined without their line breaks, which JSON parsing does not need.
				 String tmp = bufferedReader.readLine();
				 while(tmp != null)
				 {
					 stringBuilder.append(tmp);
					 tmp = bufferedReader.readLine();
				 }
				 String jsonStr = stringBuilder.toString();
				 if(wrapType ==1){
					if(jsonStr.indexOf("{") != 0){
						jsonStr = "{root:"+jsonStr+"}";
					}
				 }
				 if(doDecode){
					 jsonStr = URLDecoder.decode(jsonStr);
				 }
				 // org.json accepts the unquoted root key added by the wrap.
				 json = new JSONObject(jsonStr);
				 
				 Log.e("HttpComm", "获取的JSON为: "+json.toString());
				 return json;
			}else{
				json = null;
				Log.e("HttpComm", "error ----访问服务器失败");
			 }
		 }catch(Exception e){
			 Log.e("HttpComm", "error: "+e.getMessage());
		 }
		 return json;
	}
}
