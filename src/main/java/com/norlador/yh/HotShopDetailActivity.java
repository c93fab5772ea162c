/*
 * Shows the details of a hot spot or zone item passed as the "hot" Parcelable extra: its round
 * image, its name and a detail text fetched from a web service. onCreate fills the static views
 * from the Hot object, then runs a background task whose result fills the detail TextView. The
 * intent action only chooses the label in the title bar.
 */
package com.norlador.yh;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.photostream.UserTask;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Hot;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.widget.NetThumbImageView;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *<p> 页面类型说明 :热点/专区详情
 * </p>
 */
public class HotShopDetailActivity extends YHActivity {

 
  final LinkedList<Integer> expands = new LinkedList<Integer>();

  Hot hot;


  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    hot= getIntent().getParcelableExtra("hot");
    setContentView(R.layout.hot_shop_panel);

      NetThumbImageView netThumbImageView=(NetThumbImageView)findViewById(android.R.id.icon);
      TextView HOT_NAME=(TextView)findViewById(R.id.HOT_NAME);
      final TextView ACTION_DETAIL=(TextView)findViewById(R.id.ACTION_DETAIL);
      netThumbImageView.setIfRound(true);
      netThumbImageView.setImage(hot.hot_imag_url());
      HOT_NAME.setText(hot.hot_name());
      // Each optional field is appended with a trailing newline only when it is non-null and
      // non-empty, so missing values leave no blank lines.
      StringBuffer stringBuffer= new StringBuffer("");
      if(hot.ACTION_TIME()!=null&&!hot.ACTION_TIME().equals("")){
    	  stringBuffer.append(hot.ACTION_TIME()+"\n");
      }
      if(hot.ACTION_ADDRESS()!=null&&!hot.ACTION_ADDRESS().equals("")){
    	  stringBuffer.append(hot.ACTION_ADDRESS()+"\n");
      }
      if(hot.ACTION_TEL()!=null&&!hot.ACTION_TEL().equals("")){
    	  stringBuffer.append(hot.ACTION_TEL()+"\n");
      }
      if(hot.REGISTRATION_TIME()!=null&&!hot.REGISTRATION_TIME().equals("")){
    	  stringBuffer.append(hot.REGISTRATION_TIME()+"\n");
      }
      if(hot.REGISTRATION_ADDRESS()!=null&&!hot.REGISTRATION_ADDRESS().equals("")){
    	  stringBuffer.append(hot.REGISTRATION_ADDRESS()+"\n");
      }
      if(hot.REGISTRATION_TEL()!=null&&!hot.REGISTRATION_TEL().equals("")){
    	  stringBuffer.append(hot.REGISTRATION_TEL()+"\n");
      }
      if(hot.hot_synopsis()!=null&&!hot.hot_synopsis().equals("")){
    	  stringBuffer.append(hot.hot_synopsis()+"\n");
      }
      if(hot.hot_detailed()!=null&&!hot.hot_detailed().equals("")){
    	  stringBuffer.append(hot.hot_detailed()+"\n");
      }
      
      // The web service is called in the background. If the reply is empty, iniData returns null
      // and the TextView shows nothing.
      new UserTask<Void, Void, StringBuffer>() {
    	  public StringBuffer doInBackground(Void... params) {
    		  return iniData();
    	  }
    	  public void onPostExecute(StringBuffer result) {
    		  ACTION_DETAIL.setText(result);
    	  }
      }.execute();
      setTitleBar("详细信息", "热点", "");
      final String action = getIntent().getAction();
  
      // The constant is compared with the action, so a null action is handled safely. Any action
      // other than the hot-detail one gets the 专区 label.
      if("com.norlador.yh.action.HotShopDetail".equals(action)){
    	  setTitleBar("详细信息", "热点", "");
      }else{
    	  setTitleBar("详细信息", "专区", "");	
      }
  }
  /**
   *@description:从网络获取该信息
   */
  private StringBuffer iniData(){
	  // The request uses hot.getINTRO() as the item id. The session id and endpoint come from
	  // MainTabActivity.
	  String context = WebserviceUtil.NgetMovementDetailMessage(
			  String.valueOf(hot.getINTRO()) ,MainTabActivity.config.getSessionid(),
				MainTabActivity.endPoint);
	  StringBuffer sb=null;
		// An empty or "[]" reply leaves sb null, and the caller then sets a null text.
		if (context == "" || context == "[]" || context.equals("")
				|| context.equals("[]")) {
			Log.i(toString(), context+"："+"获得信息出错");
		} else {
			Log.i(toString(), context);
			sb= new StringBuffer("");
			try {
				JSONArray jsonA = new JSONArray(context);
				JSONObject jsonObject;

				// Each element adds three lines (detail, address, time), and any absent key gives
				// an empty line. For example, [{"sDetail":"A","sTime":"T"}] yields "A\n\nT\n".
				for (int i = 0; i < jsonA.length(); i++) {
					jsonObject = jsonA.getJSONObject(i);
					String sDETAIL="";
					String saddress="";
					String stime="";
					 if (jsonObject.has("sDetail"))
						 sDETAIL=jsonObject.getString("sDetail");
					 if (jsonObject.has("sAddress"))
						 saddress=jsonObject.getString("sAddress");
					 if (jsonObject.has("sTime"))
						 stime=jsonObject.getString("sTime");
					 sb.append(sDETAIL+"\n")
					 	.append(saddress+"\n")
					 	.append(stime+"\n");
				}
				return sb;
			} catch (Exception e) {
				// On a parse error, the text gathered before the failure is returned.
				e.printStackTrace();
				
			}
		}
		return sb;
  }

  @Override
  public void onPause() {
    super.onPause();


  }

  @Override
  protected void onDestroy() {
    super.onDestroy();


  }

  public void onDialogItemClick(int position, Parcelable item) {
	  
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	}

	@Override
	public void onProgressDialogCancel() {
	  
	}
	
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle icicle) {
    super.onRestoreInstanceState(icicle);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
