/*
 * Starts the analytics agents on the UI thread and forwards named events to MobclickAgent, turning
 * an optional JSON label into a string map of attributes. init only posts its work, so isInit and
 * appContex are set later, once the runnable runs; the event methods use appContex without
 * checking isInit.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Umeng {



    public static String appkey = "";
    public static String channel = "";
    public static boolean isInit = false;
    public static Context appContex = null;

    public static void init(String appkey,String channel,boolean isdebug){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMConfigure.init(AppActivity.app,appkey,channel,UMConfigure.DEVICE_TYPE_PHONE,"");

                UMConfigure.setLogEnabled(isdebug);
                UMGameAgent.init(AppActivity.app);
                isInit = true;
                appContex = AppActivity.app;
                Log.e("nagaLog", "umengInit:" + appkey + ":" + channel);
            }
        });
    }




    //次数统计
    public static void eventCount(String event,String label) throws JSONException {
        Log.e("nagaLog", "友盟打点:"+event+":"+label);
        // An empty label sends the event without attributes; a null label throws
        // NullPointerException here, and a label that is not a JSON object makes the JSONObject
        // constructor throw JSONException.
        if(label.length()>0){
            JSONObject json = new JSONObject(label);

            HashMap<String,String> mapLabel = new HashMap<>();
            Iterator<String> iter = json.keys();

            while (iter.hasNext()){
                String key = iter.next();
                // Each value is turned into text by string concatenation, so
                // {"level":3,"win":true} becomes level to "3" and win to "true".
                mapLabel.put(key, json.get(key)+"");
            }
            MobclickAgent.onEvent(appContex,event,mapLabel);
        }else {
            MobclickAgent.onEvent(appContex,event);
        }
    }


    //数值统计
    public static void eventValue(String event,String label,int value) throws JSONException {
        if(label.length()>0){
            JSONObject json = new JSONObject(label);

            HashMap<String,String> mapLabel = new HashMap<>();
            Iterator<String> iter = json.keys();
            while (iter.hasNext()){
                String key = iter.next();
                mapLabel.put(key,json.get(key)+"");
            }

            MobclickAgent.onEventValue(appContex,event,mapLabel,value);
        }else {
            // Unlike eventCount, an empty label still passes a map, here an empty one, so the same
            // value overload is used either way.
            MobclickAgent.onEventValue(appContex,event,new HashMap<String,String>(),value);
        }
    }

}
