/*
 * Animates one view through ten background drawables, one every 100 ms, using a Handler on the
 * constructing thread's Looper. start posts message 0, and each message calls advanceFrame, which
 * sets the current frame and posts the next message. stop only removes queued messages and keeps
 * frame and background as they are, so a later start resumes at the same frame.
 */
package com.elvavan.cnmeach.branch.fragment;

import com.elvavan.cnmeach.R;
import android.os.Handler;
import android.view.View;

class PlazaFragment$MagicFlashTimer {
        final PlazaFragment outer;
        private int frame;
        private boolean active;
        private final int intervalMs = 100;
        private View view;
        private Handler handler;

        public PlazaFragment$MagicFlashTimer(final PlazaFragment fragment, final long delayMs, final long periodMs,
                               final View view) {
            this.outer = fragment;
            this.frame = 0;
            this.active = true;
            // Handler() binds to the Looper of the constructing thread and throws if that thread
            // has none. Construct this on a Looper thread, normally the main thread, which also
            // lets the frames touch the view.
            this.handler = new PlazaFragment$MagicFlashTimer$1(this);
            this.view = view;
        }

        public void start() {
            // Calling start during a run queues a second message chain, which doubles the frame
            // rate until frame 10 removes all queued messages.
            this.handler.sendEmptyMessage(0);
        }

        public void stop() {
            this.handler.removeMessages(0);
        }

        private void resetBackground() {
            if (this.view != null) {
                this.view
                        .setBackgroundResource(R.drawable.plaza_flash_frame_off);
            }
        }

        // Shows the next of ten flash frames, then restores the background
        final void advanceFrame() {
            // With a null view no message is posted, so the chain ends.
            if (this.view != null) {
                switch (this.frame) {
                    case 0:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_one);
                        break;
                    case 1:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_two);
                        break;
                    case 2:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_three);
                        break;
                    case 3:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_four);
                        break;
                    case 4:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_five);
                        break;
                    case 5:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_six);
                        break;
                    case 6:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_seven);
                        break;
                    case 7:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_eight);
                        break;
                    case 8:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_nine);
                        break;
                    case 9:
                        this.view
                                .setBackgroundResource(R.drawable.plaza_flash_frame_ten);
                        break;
                    default:
                        break;
                }

                this.frame++;
                // On the tenth call frame reaches 10: queued duplicates are removed, frame goes
                // back to 0 and the off background is set, so the next start replays from frame
                // one. Earlier calls post the next step 100 ms later.
                if (this.frame == 10) {
                    this.handler.removeMessages(0);
                    this.frame = 0;
                    this.resetBackground();
                } else {
                    this.handler.sendEmptyMessageDelayed(0, 100L);
                }
            }
        }
    }
