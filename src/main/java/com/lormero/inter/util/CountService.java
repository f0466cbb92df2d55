/*
 * Counts leftTime down by one each second on a Timer thread, starting from the value given to
 * setLeftTime, and cancels the timer once the count reaches 100 below zero.
 */
package com.lormero.inter.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class CountService extends Service{

	
	//剩余时间（秒）
	private int leftTime;
	
	//计时器任务
	TimerTask countTask = new TimerTask(){

		@Override
		public void run() {
			leftTime--;
			if (leftTime<=-100){
				timer.cancel();
			}
		}
		
	};
	
	Timer timer = new Timer();
	
	public void setLeftTime(int count){
		this.leftTime = count;
	}
	
	public int getLeftTime(){
		return leftTime;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	//开始计时
	public void onCreate(){
		// A delay of 0 with a period of 1000 ms makes the first decrement happen immediately.
		timer.schedule(countTask,0,1000);
	}
	
	public void onDestroy(){
		super.onDestroy();
		timer.cancel();
	}

}
