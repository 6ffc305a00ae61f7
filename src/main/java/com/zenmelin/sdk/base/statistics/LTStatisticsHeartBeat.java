package com.zenmelin.sdk.base.statistics;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * <p/>
 * 类说明: 上报心跳日志队列执行器
 * <p/>
 */
public class LTStatisticsHeartBeat implements Runnable {
	private volatile Thread mThread = null;
	private volatile boolean run = false;

	@Override
	public void run() {

		// A thread that Destroy let go ends even when Create has started its successor.
		while (run && mThread == Thread.currentThread()) {
			// Default 300 seconds; a positive getLogPeriod() replaces it and is reread on every
			// cycle.
			int time = 5 * 60;

			try {
				if (LTStatisticsData.getLogPeriod() > 0) {
					time = LTStatisticsData.getLogPeriod();
				}
			} catch (Exception e) {
				Logs.f(LTStatisticsMode.LOGTAG, " time error, e = " + e);
			}

			try {
				new LTStatisticsMode().sendHeartBeatLog();
			} catch (Exception e) {
				Logs.i(LTStatisticsMode.LOGTAG, " is error, e = " + e);
			}

			try {
				// The period is in seconds, and the heartbeat is sent before sleeping, so the
				// first one goes out at once.
				Thread.sleep(time * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				Logs.i(LTStatisticsMode.LOGTAG, " is Interrupte error, e = "
						+ e);
			} catch (Exception e) {
				Logs.i(LTStatisticsMode.LOGTAG, " is error, e = " + e);
			}
		}
	}

	/**
	 * 功能说明: 心跳日志线程的建立
	 */
	public void CreateStatisticsHeartBeat() {
		try {
			run = true;
			if (mThread == null) {
				mThread = new Thread(this);
				mThread.start();
				Logs.i(LTStatisticsMode.LOGTAG, " onCreate... ");
			}
		} catch (Exception e) {
			Logs.e(LTStatisticsMode.LOGTAG, " onCreate Exception =" + e);
		}
	}

	/**
	 * 功能说明: 心跳日志线程的停止
	 */
	public void DestroyStatisticsHeartBeat() {
		Logs.i(LTStatisticsMode.LOGTAG, " onDestroy... ");
		// The loop checks these only after the current sleep ends; the thread is not interrupted.
		run = false;
		mThread = null;
	}
}
