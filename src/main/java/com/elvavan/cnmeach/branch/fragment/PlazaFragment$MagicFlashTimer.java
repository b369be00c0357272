package com.elvavan.cnmeach.branch.fragment;

import android.os.Handler;
import android.view.View;

/**
 * Steps a view through a sequence of backgrounds 100 ms apart, then restores its normal
 * background.
 */
class PlazaFragment$MagicFlashTimer {
        final PlazaFragment outer;
        private int frame;
        private boolean active;
        private final int intervalMs = 100;
        private View view;
        private Handler handler;

        /**
         * Frame timing comes only from the fixed 100 ms delay in advanceFrame.
         */
        public PlazaFragment$MagicFlashTimer(final PlazaFragment fragment, final long delayMs, final long periodMs,
                               final View view) {
            this.outer = fragment;
            this.frame = 0;
            this.active = true;
            this.handler = new PlazaFragment$MagicFlashTimer$1(this);
            this.view = view;
        }

        public void start() {
            // The first frame is shown at once; advanceFrame schedules each later one.
            this.handler.sendEmptyMessage(0);
        }

        public void stop() {
            // Only cancels the queued frame; the current background and frame index stay, so a
            // later start resumes from there.
            this.handler.removeMessages(0);
        }

        private void resetBackground() {
            if (this.view != null) {
                this.view
                        .setBackgroundResource(2130838755);
            }
        }

        // Shows the next of ten flash frames, then restores the background
        final void advanceFrame() {
            // With no view nothing is drawn and nothing is rescheduled, which ends the sequence.
            if (this.view != null) {
                switch (this.frame) {
                    case 0:
                        this.view
                                .setBackgroundResource(2130839648);
                        break;
                    case 1:
                        this.view
                                .setBackgroundResource(2130839650);
                        break;
                    case 2:
                        this.view
                                .setBackgroundResource(2130839651);
                        break;
                    case 3:
                        this.view
                                .setBackgroundResource(2130839652);
                        break;
                    case 4:
                        this.view
                                .setBackgroundResource(2130839653);
                        break;
                    case 5:
                        this.view
                                .setBackgroundResource(2130839654);
                        break;
                    case 6:
                        this.view
                                .setBackgroundResource(2130839655);
                        break;
                    case 7:
                        this.view
                                .setBackgroundResource(2130839656);
                        break;
                    case 8:
                        this.view
                                .setBackgroundResource(2130839657);
                        break;
                    case 9:
                        this.view
                                .setBackgroundResource(2130839649);
                        break;
                    default:
                        break;
                }

                this.frame++;
                // Frame 9 is set and then replaced by the reset in the same call, so nine frames
                // stay on screen for about 900 ms in all.
                if (this.frame == 10) {
                    // Drops any extra queued message, such as one left by a second start.
                    this.handler.removeMessages(0);
                    this.frame = 0;
                    this.resetBackground();
                } else {
                    this.handler.sendEmptyMessageDelayed(0, 100L);
                }
            }
        }
    }
