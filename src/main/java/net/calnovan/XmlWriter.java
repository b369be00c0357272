/*
 * Writes XML strings as UTF-8 to an output stream and flushes after each send so the text leaves
 * at once; send and close share one lock.
 */
package net.calnovan;

import android.util.Log;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * 向服务器发数据的类
 * 
 */
public class XmlWriter {
	private OutputStreamWriter writer;
	private final String logTag = "XmlWriter";

	public XmlWriter(OutputStream os) throws UnsupportedEncodingException {
		writer = new OutputStreamWriter(os, "UTF-8");
	}

	public synchronized void close() {
		try {
			writer.close();
		} catch (IOException e) {
		}
	}

	public synchronized void send(String xml) throws IOException {
		writer.write(xml);
		writer.flush();
		
		// In debug mode, each string is logged after it is flushed.
		if(App.isDebugMode()){
			Log.e(logTag, "SEND: " + xml);
			LogUtil.log("INFO", logTag, "[ SEND:" + xml + " ]");
		}
	}
}
