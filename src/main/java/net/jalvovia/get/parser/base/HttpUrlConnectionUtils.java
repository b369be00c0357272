/*
 * Sends a body to a URL over HttpURLConnection and returns the response text, making at most two
 * attempts. The loop stops early only on a 2xx reply whose joined body is longer than 20
 * characters.
 */
package net.jalvovia.get.parser.base;

import android.os.Build;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUrlConnectionUtils {
	
	/**
	 * A malformed URL throws IllegalArgumentException before any attempt. getBytes uses the
	 * platform default charset, and a null paramters throws NullPointerException there.
	 */
	public static String sendRequest(String url, String paramters){
		HttpURLConnection urlConnection = null;
		String result = "";
		ALlog.info("url="+url);
		URL mURL = null;
		try {
			mURL = new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + url);
		}
		byte[] data = paramters.getBytes();
		// The result keeps the last value assigned. If the first attempt returns 2xx with a
		// 15-character body and the second attempt throws, the 15-character body is returned. A
		// non-2xx reply sets the error text instead.
		for (int i=0;i<2;i++ ){
			try {
				urlConnection = (HttpURLConnection) mURL.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(10 * 1000);//最大连接时长为10s
				urlConnection.setReadTimeout(40 * 1000);//最大读取数据时长为40s
				urlConnection.setFixedLengthStreamingMode(data.length);
				urlConnection.setRequestMethod("GET");//设置请求方法
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				// This is a JVM-wide property, so it affects every connection in the process.
				System.setProperty("http.keepAlive", "false");
				if(android.os.Build.VERSION.SDK != null && android.os.Build.VERSION.SDK_INT > 13){
					urlConnection.setRequestProperty("Connection", "close");
				}
				OutputStream out = urlConnection.getOutputStream();
				out.write(data);
				out.close();
				int responseCode = urlConnection.getResponseCode();
				if (responseCode > 199 && responseCode < 300) { //Ok
					InputStreamReader ir = new InputStreamReader(urlConnection.getInputStream());
					BufferedReader br = new BufferedReader(ir);
					String s;
					result = "";
					// Lines are joined without separators, so line breaks are lost.
					while ((s = br.readLine()) != null) {
					  result += s;
					}
					ir.close();
					br.close();
					if (result.length()>20){
						break;
					}
				}else{
					// 服务器返回错误码时记录后重试
					result = "Server error code :" + responseCode;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Each attempt is disconnected here, so the retry opens a fresh connection.
				if (urlConnection != null){
					urlConnection.disconnect();
					urlConnection = null;
				}
			}
		}
		
		return result;
	}
}
