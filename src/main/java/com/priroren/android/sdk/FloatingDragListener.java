/*
 * Drags a floating ad with the finger and treats a short tap as a click. ACTION_DOWN stores the
 * raw screen point as both the start and the last position. Each ACTION_MOVE shifts the view by
 * the change since the previous event, kept inside 0 to maxX and 0 to maxY. ACTION_UP starts
 * OpenApplistThread unless the finger moved more than 10 pixels on either axis.
 */
package com.priroren.android.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * @category 悬浮广告拖动事件监听器,当广告被拖动时,程序会监听到这个事件
 */
class FloatingDragListener implements OnTouchListener {
	final ApplistImageLoader owner;   //持有类的引用

	FloatingDragListener(ApplistImageLoader owner) {
		this.owner = owner;
	}
	
	/**
	 * 广告被触摸时被调用
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {  //获取触摸动作
		case MotionEvent.ACTION_DOWN:  //手指按在touch button上的动作
			owner.view.lastX = (int) event.getRawX();  //记录当前手指位置在屏幕上的横坐标值
			owner.view.lastY = (int) event.getRawY();  //记录当前手指位置在屏幕上的纵坐标值
			owner.view.downX = owner.view.lastX;
			owner.view.downY = owner.view.lastY;
			break;
			
		case MotionEvent.ACTION_MOVE:  //手指在touch button上移动的动作
			int dx = (int) event.getRawX() - owner.view.lastX;  //计算手指移动时横坐标的偏移量
			int dy = (int) event.getRawY() - owner.view.lastY;  //计算手指移动时纵坐标的偏移量
			int l = v.getLeft() + dx;  //计算imageview位置的左侧横坐标
			int b = v.getBottom() + dy;  //计算imageview位置的下边纵坐标
			int r = v.getRight() + dx;  //计算imageview位置的右侧横坐标
			int t = v.getTop() + dy;  //计算imageview位置的上边纵坐标
			// 下面判断移动是否超出屏幕
			if (l < 0) {
				l = 0;
				r = l + v.getWidth();
			}
			if (t < 0) {
				t = 0;
				b = t + v.getHeight();
			}
			if (r > owner.view.maxX) {
				r = owner.view.maxX;
				l = r - v.getWidth();
			}
			if (b > owner.view.maxY) {
				b = owner.view.maxY;
				t = b - v.getHeight();
			}
			v.layout(l, t, r, b);  //广告在新的位置上重绘
			owner.view.lastX = (int) event.getRawX();  //记录当前手指位置在屏幕上的横坐标值
			owner.view.lastY = (int) event.getRawY();  //记录当前手指位置在屏幕上的纵坐标值
			v.postInvalidate();  //广告重绘
			break;
			
		case MotionEvent.ACTION_UP:  //点击事件
			if (Math.abs(owner.view.downX - owner.view.lastX) > 10
					|| Math.abs(owner.view.downY - owner.view.lastY) > 10) {
				return true;
			}
			OpenApplistThread thread = new OpenApplistThread(this);
			thread.start();
			break;
		}
		// Every event is consumed, so no other touch or click handling on the view runs.
		return true;
	}
}
