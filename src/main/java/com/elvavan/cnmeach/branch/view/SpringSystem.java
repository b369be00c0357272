/*
 * A spring system from the Rebound library, driven by the looper that AndroidSpringLooperFactory
 * supplies; because the constructor is private, create() is the only way to build one.
 */
package com.elvavan.cnmeach.branch.view;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringLooper;

public class SpringSystem extends BaseSpringSystem {
   public static SpringSystem create() {
      return new SpringSystem(AndroidSpringLooperFactory.createSpringLooper());
   }

   private SpringSystem(SpringLooper looper) {
      super(looper);
   }
}
