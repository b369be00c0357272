/*
 * Sends a small random number of Events.ACTION_REQUEST_ROBOT_MSG broadcasts at delayed intervals.
 * start fixes a cap of 1 to 3 and queues the first message. Each 101 message broadcasts and then
 * calls scheduleNextRequest, which queues another message only while requestCount stays below the
 * cap. The delays depend on fastMode and the request index. The handler is built without a Looper
 * argument, so it binds to the looper of the thread that constructs this object.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

import net.dalrira.Events;

import java.util.Random;

public class RobotMsgUtil {

	Context context;
	private boolean started = false;

    private boolean fastMode = false;
	/**
	 * 请求消息次数
	 */
	private int requestCount = 0;
	/**
	 * 如果多于 MAX_REQUEST_COUNT 次就不再请求
	 */
	private int MAX_REQUEST_COUNT = 3;

    /**
     * @param context
     * @param fastMode 是否是快速请求模式
     */
	public RobotMsgUtil(Context context,boolean fastMode) {

		this.context = context;
        this.fastMode = fastMode;
	}

	/**
	 * 开始定时发送请求广播
	 */
	public void start() {

		// The guard makes repeated calls do nothing, and requestCount is never reset.
		if (!started) {
			// Math.random() * 3 lies in [0, 3), so after adding 1 and truncating the cap is 1, 2
			// or 3. For example, 0.7 gives 3.1, which truncates to 3.
			this.MAX_REQUEST_COUNT = (int) (Math.random() * 3. + 1);
			scheduleNextRequest();

			started = true;
		}
	}

	final void scheduleNextRequest() {
		ALlog.info("robot 进来MAX_REQUEST_COUNT =" + MAX_REQUEST_COUNT);
		// requestCount rises as each message is queued, so with the largest cap of 3 only indices
		// 0 to 2 reach the switches.
		if (requestCount < MAX_REQUEST_COUNT) {

			ALlog.info("robot RequestCount="+requestCount);

            if(fastMode){
                // In fast mode the broadcasts come at 60 s, then 30 s, then 30 s after each
                // previous one.
                switch (requestCount) {
                    case 0:
                        handler.sendEmptyMessageDelayed(101, 60000L);
                        break;
                    case 1:
                        handler.sendEmptyMessageDelayed(101, 30000L);
                        break;
                    case 2:
                        handler.sendEmptyMessageDelayed(101, 30000L);
                        break;
                }

            }else{
                switch (requestCount) {

                    case 0:
                        // nextInt(141) returns 0 to 140, so the first delay is 60 to 200 seconds.
                        // The later delays are 60 s and 180 s.
                        int delaySeconds = 60 + new Random().nextInt(60 * 2 + 20 + 1);

                        handler.sendEmptyMessageDelayed(101, delaySeconds * 1000);
                        break;
                    case 1:
                        handler.sendEmptyMessageDelayed(101, 60000L);
                        break;
                    case 2:
                        handler.sendEmptyMessageDelayed(101, 180000L);
                        break;
                }
            }


			requestCount++;
		}
	}

	/**
	 * 101: broadcast the request and schedule the next one; 102: only schedule the next one
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 101:

                Intent i = new Intent();
                i.setAction(Events.ACTION_REQUEST_ROBOT_MSG);
                // An implicit broadcast reaches only receivers registered for this action.
                context.sendBroadcast(i);
                scheduleNextRequest();


				break;

			case 102:
                scheduleNextRequest();
				break;

			}
		}

	};

}
