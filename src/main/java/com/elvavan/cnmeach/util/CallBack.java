/*
 * A one-method listener that receives a result of any type as an Object.
 */
package com.elvavan.cnmeach.util;

public interface CallBack
  {
    public void onResult(Object obj);
  }
