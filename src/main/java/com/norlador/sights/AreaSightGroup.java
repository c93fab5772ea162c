/*
 * Hosts a stack of child activities inside one screen and shows only the newest one's window.
 * addView starts a child through the local activity manager and pushes its decor view.
 * removeCurentView destroys the current child and shows the view below it. The back key and finish
 * both pop a child; only finish with at most one child left closes the group. onCreate stores the
 * instance in the static group field and then opens the province list as the first child.
 */
package com.norlador.sights;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.norlador.sights.client.media.region.Area;
import com.norlador.yh.R;

import java.util.Stack;

/**
 * 
 * 类说明：各省景点分组显示
 */
public class AreaSightGroup extends ActivityGroup{
	
	
	//已打开的子 activity 视图栈
	private Stack<View> viewStack = new Stack<View>();
	
	public int getViewStackSize() {
		return viewStack.size();
	}
	
	public void removeCurentView() {
		// The child is destroyed before its view is popped; when the stack becomes empty, the
		// content view is left as it was.
		getLocalActivityManager().destroyActivity(getLocalActivityManager().getCurrentId(), true);
		if(viewStack.size()>0){
			viewStack.pop();
			if(viewStack.size()>0){
				setContentView(viewStack.get(viewStack.size()-1));
			}
		}
	}
	
	/**
	 * 启动子 activity 并显示其视图
	 * @param id
	 * @param intent
	 */
	public void addView(String id,Intent intent){
		
		
		Window view =getLocalActivityManager().startActivity(id, intent);
		
		View addView = view.getDecorView();
		viewStack.push(addView);
		
		//更改当前视图
		setContentView(viewStack.get(viewStack.size() -1 ));
	}

	/**
	 * 静态变量 当前组
	 */
	public static AreaSightGroup group;
	
	
	private SightSerarcherApp app;
	
	@Override
	public void onBackPressed() {
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		if (keyCode ==  KeyEvent.KEYCODE_BACK) { //BACK键
			removeCurentView();
			return true;
		} else {//其他按键交给父类处理
			
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (SightSerarcherApp) getApplicationContext();
		
		// Set before init, so the static field already points here when the first child starts.
		group = this;
		
		init();
		
		
	}

	private void init() {
		
		Intent areaIntent = new Intent(this, SightProvinceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle tranBundle = new Bundle();
		Area area = new Area();
		area.setPicUrl("");
		area.setCode(app.getResourceString(R.string.defaultProvince));
		area.setMemo("");
		area.setHasDetailItem(0);
		area.setCount(32);
		area.setId(0);
		area.setNamec(app.getResourceString(R.string.app_name));

		tranBundle.putSerializable(SightProvinceListActivity.NEED_NAME, area);
		areaIntent.putExtras(tranBundle);
		addView(app.getResourceString(R.string.defaultProvince),areaIntent);
	}
	
	
	
   @Override
   public void finish() {
	   // With two children, finish pops back to the first; with one, the group itself finishes.
	   if(group.getViewStackSize()> 1){
		   group.removeCurentView();
	   }else{
		   super.finish();
	   }
   }
	
}
