/*
 * Handler that drives MagicFlashTimer. Every message it gets, whatever its what code, advances one
 * frame, and that step posts the next message.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.os.Handler;
import android.os.Message;

class PlazaFragment$MagicFlashTimer$1 extends Handler {
        final PlazaFragment$MagicFlashTimer outer;

        PlazaFragment$MagicFlashTimer$1(
                final PlazaFragment$MagicFlashTimer magicFlashTimer) {
            this.outer = magicFlashTimer;
        }

        @Override
        public void handleMessage(final Message message) {
            this.outer.advanceFrame();
        }
    }
