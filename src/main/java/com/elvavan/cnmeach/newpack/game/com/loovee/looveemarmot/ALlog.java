/*
 * Writes log lines only while App.isDebugMode() is true. Each line is tagged with the calling
 * file's name and prefixed with the caller's file, method and line, found by walking the current
 * thread's stack. Both lookups skip native frames, Thread's own frames and ALlog's frames, so the
 * first frame left is the code that called the public method.
 */
package com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot;

import android.util.Log;

import com.elvavan.cnmeach.App;

public class ALlog {
    private static ALlog instance = null;
    private static boolean enabled = true;
    
    /**
     * Returns null while instance is unset, because the frame filter needs its class name. The
     * public methods call formatMessage first, which creates instance, so the tag is found; if
     * that order changed, the first call would log under the fallback tag.
     */
    private static String getCallerFileName() {
        
        String log = null;
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        
        if (instance != null && stes != null) {
            for (StackTraceElement ste : stes) {
             if (ste.isNativeMethod() ||
                  ste.getClassName().equals(Thread.class.getName()) ||
                  ste.getClassName().equals(instance.getClass().getName())) {
                 continue;
              }
              log = ste.getFileName().replace(".java", "");
              break;
            }
        }
    
        return log;
    }
    
    private static String getCallerLocation() {
        String log = null;
        
        if (instance == null)
            instance = new ALlog();
        
        if (instance != null) {
            StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        
            if (stes != null) {
                for (StackTraceElement ste : stes) {
                  if (ste.isNativeMethod() ||
                      ste.getClassName().equals(Thread.class.getName()) ||
                      ste.getClassName().equals(instance.getClass().getName())) {
                     continue;
                  }
                  log = ste.getFileName() + " " + ste.getMethodName() + ": line " + ste.getLineNumber();
                  break;
                }
            }
        }
    
        return log;
    }
  
    private static String formatMessage(String message) {
        String ret = message;
        String callerLoc = getCallerLocation();
        
        if (callerLoc != null)
            ret = "[ " + callerLoc + " - " + message + " ]";
        
        return ret;
    }  
      
    public static void info(String message) {
        if (App.isDebugMode()) {
            String log = formatMessage(message);
            String tag = getCallerFileName();
            
            if (tag != null)
                Log.i(tag, log);
            else
                Log.i("//Mylog", log);  
        }
    }
    
    /**
     * Takes the same steps as info and writes at info level under the caller's tag.
     */
    public static void infoLog(String message) {
    	if (App.isDebugMode()) {
            String log = formatMessage(message);
            String tag = getCallerFileName();
            if (tag != null)
                Log.i(tag, log);
            else
                Log.i("//Mylog", log);  
        }
    }
     
    public static void error(String message) {
        if (App.isDebugMode()) {
            String log = formatMessage(message);
            String tag = getCallerFileName();
            
            if (tag != null)
                Log.e(tag, log);
            else
              Log.e("//Mylog", log);
        }
    }
}
