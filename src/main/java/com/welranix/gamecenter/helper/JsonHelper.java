/*
 * Builds and parses the JSON strings exchanged with a server and a remote peer. The parsers
 * require statusCode 0 before reading fields, and they return a nested array or object
 * re-serialized as a string. The builders put a numeric "cmd" and its fields into a JSONObject.
 * dispatchCommand works the other way: it reads "cmd" from an incoming message and calls the
 * matching ConnectionListener method. Caught exceptions lead to default results: null, an empty
 * string, false or an UpdateInfo with unset fields.
 */
package com.welranix.gamecenter.helper;

import android.content.Context;

import com.welranix.gamecenter.data.Mine;
import com.welranix.gamecenter.data.UpdateInfo;
import com.welranix.gamecenter.service.ConnectionListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	/**
	 * Fields are filled only when statusCode is 0, and the version fields, url and description
	 * only when isUpdate is non-zero. A missing key throws partway through, so the result can be
	 * partly filled, for example with isUpdate and versionCode set but versionName not.
	 */
	public static UpdateInfo parseUpdateInfo(String jsonString)
	{
		UpdateInfo updateInfo = new UpdateInfo();
		try
		{
			JSONObject jsonObj = new JSONObject(jsonString);
			if (jsonObj.getInt("statusCode") == 0)
			{
				updateInfo.isUpdate = jsonObj.getInt("isUpdate");
				if (updateInfo.isUpdate != 0)
				{
					updateInfo.versionCode = jsonObj.getInt("versionCode");
					
					updateInfo.versionName = jsonObj.getString("versionName");
					updateInfo.url = jsonObj.getString("url");
					updateInfo.description = jsonObj.getString("description");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return updateInfo;		
	}
	
	/**
	 * Produces {"cmd":4}, or null if building throws.
	 */
	public static String buildQueryJson(){
		String jsonString=null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("cmd", 4);
			jsonString = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * Values are passed through as given. A null versionName makes put remove the key, so it is
	 * absent from the output.
	 */
	public static String buildVersionJson(int versionCode,String versionName){
		JSONObject json=new JSONObject();
		try {
			json.put("versionCode",versionCode);
			json.put("versionName",versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Returns the gameList array as a JSON string. A non-zero statusCode, a missing array or
	 * invalid JSON gives "".
	 */
	public static String parseGameList(Context context, String jsonString){
		String result="";
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			if (jsonObj.getInt("statusCode") == 0)
			{
				Logger.debug("parsePeripheral datagram is good!");
				JSONArray array = jsonObj.getJSONArray("gameList");
				result=array.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * type 1 selects bootInfo and type 2 selects recommendInfo. Any other type, a missing key or a
	 * non-zero statusCode gives "".
	 */
	public static String parseBootOrRecommend(String string,int type){
		String result="";
		try {
			JSONObject jsonObject=new JSONObject(string);
			if (jsonObject.getInt("statusCode")==0) {
				if (jsonObject.has("bootInfo")&&type==1) {
					result=jsonObject.getJSONObject("bootInfo").toString();
				}else if (jsonObject.has("recommendInfo")&&type==2) {
					result=jsonObject.getJSONObject("recommendInfo").toString();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * True only if statusCode and status are both 0. A missing key or invalid JSON gives false.
	 */
	public static boolean isStatusOk(String result){
		try {
			JSONObject json=new JSONObject(result);
			if(json.getInt("statusCode")==0 && json.getInt("status")==0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String buildLoginJson(String userName, String password){
		JSONObject json=new JSONObject();
		try {
			json.put("userName",userName);
			json.put("password",password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String  buildMacJson(String wifiMac, String ethMac,int version){
		JSONObject json=new JSONObject();
		try {
			json.put("wifiMac",wifiMac);
			json.put("ethMac",ethMac);
			json.put("version",version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildLoginCodeJson(String userName, String password,String checkCode){
		JSONObject json=new JSONObject();
		try {
			json.put("userName",userName);
			json.put("password",password);
			json.put("checkCode",checkCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}	
	
	/**
	 * Follows the same pattern as parseGameList, but reads the deviceList array.
	 */
	public static String parseDeviceList(Context context, String jsonString){
		String result="";
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			if (jsonObj.getInt("statusCode") == 0)
			{
				Logger.debug("parsePeripheral datagram is good!");
				JSONArray array = jsonObj.getJSONArray("deviceList");  
				result=array.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Wraps the list under "gameList" with cmd 1. Each entry writes versionName under "version"
	 * and is_installed under "status". A null list throws inside the try, and the method then
	 * returns null.
	 */
	public static String buildGameListJson(List<Mine> mineList){
		String jsonString = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("cmd", 1);	
			JSONArray array=new JSONArray();
			for (Mine mine : mineList) {
				JSONObject json=new JSONObject();
				json.put("id", mine.id);
				json.put("name", mine.name);
				json.put("version",mine.versionName);
				json.put("status", mine.is_installed);
				array.put(json);
			}
			jsonObj.put("gameList",array);
			jsonString = jsonObj.toString();
			Logger.info("[JsonHelper]/parseGameCenter-> JsonString:"+jsonString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonString;
	}


	/**
	 * Only command types 2, 3 and 5 produce output, in the form {"cmd":type,"id":n}. The id goes
	 * through its string form, so 7, 7L and "7" all give 7. For "abc" or null, parseLong throws
	 * NumberFormatException and the method returns null. Any other type also returns null.
	 */
	public static String buildIdCommand(int commandType, Object id){
		String jsonString=null;
		try {			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("cmd", commandType);
			switch (commandType) {
			case 2:
			case 3:
			case 5:
				jsonObj.put("id", Long.parseLong(String.valueOf(id)));
				jsonString = jsonObj.toString();
				break;
			default:
				break;
			}
		} catch ( JSONException | NumberFormatException e) {
		}
		return jsonString;
	}


	/**
	 * Produces cmd 5 with id and name. A null name drops the name key.
	 */
	public static String buildGameJson(long id,String name){
		JSONObject jsonObj = null;
		String jsonString=null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("cmd", 5);
			jsonObj.put("id",id);
			jsonObj.put("name",name);
			jsonString = jsonObj.toString();
		} catch (JSONException | NumberFormatException e) {
		}
		return jsonString;
	}

	public static String buildGameStatusJson(long id, String name, int status, int progress){
		JSONObject jsonObj = null;
		String jsonString=null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("cmd", 6);
			jsonObj.put("id",id);
			jsonObj.put("name",name);
			jsonObj.put("status", status);
			jsonString = jsonObj.toString();
		} catch (JSONException | NumberFormatException e) {
		}
		return jsonString;
	}

	/**
	 * success is written as isDefaultIME 1, and failure as 0.
	 */
	public static String buildImeJson( boolean success){
		JSONObject jsonObj=null;
		String jsonString=null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("cmd", 7);
			int status=success?1:0;
			jsonObj.put("isDefaultIME", status);
			jsonString = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Routes an incoming message by its "cmd" value: 0 is a key event, 1 sends remote info, 2
	 * requests a download of a Mine built from id and name, 3 starts a download by id, 5 stops
	 * one, 7 reports input method state and 8 releases the plugin. Unknown values are ignored. A
	 * missing field or invalid JSON is caught before any listener call is made.
	 */
	public static void dispatchCommand(String cmdString,
			ConnectionListener connectionListener) {
		try {
			JSONObject jsonObj = new JSONObject(cmdString);
			int cmd = jsonObj.getInt("cmd");
			switch (cmd) {
				case 0:
					connectionListener.onKeyEvent(jsonObj.getInt("keyCode"),
							jsonObj.getInt("keyType"), jsonObj.getInt("keySource"));
					break;
				case 1:
					connectionListener.sendRemoteInfo();
					break;
				case 2:
					Mine mine=new Mine();
					mine.id=jsonObj.getLong("id");
					mine.name=jsonObj.getString("name");
					connectionListener.requestDownload(mine);
					break;
				case 3:
					connectionListener.startDownload(jsonObj.getLong("id"));
					break;
				case 5:
					connectionListener.stopDownload(jsonObj.getLong("id"));
					break;
				case 7:
					connectionListener.sendInputMethodState();
					break;
				case 8:
					connectionListener.releasePlugin();
					break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces {"cmd":9}.
	 */
	public static String buildReleaseJson(){
		String  jsonString =null;
		try{
			JSONObject json=new JSONObject();
			json.put("cmd",9);
			jsonString=json.toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Follows the same pattern as parseGameList for the categoryList array.
	 */
	public static String parseCategoryList(Context context, String jsonString){
		String result="";
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			if (jsonObj.getInt("statusCode") == 0)
			{
				Logger.debug("parseCategoryList datagram is good!");
				JSONArray array = jsonObj.getJSONArray("categoryList");
				result=array.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Applies the same test as isStatusOk: statusCode and status must both be 0.
	 */
	public static boolean isSuccessStatus(String result){
		try {
			JSONObject json=new JSONObject(result);
			if(json.getInt("statusCode")==0 && json.getInt("status")==0){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns "count" as a string, and org.json converts a numeric count to its text. Null input,
	 * a non-zero statusCode or a parse failure gives null.
	 */
	public static String parseCategoryCount(Context context, String jsonString){
		String result=null;
		try {
			if(jsonString!=null){
				JSONObject json=new JSONObject(jsonString);
				if (json.getInt("statusCode") == 0)
				{
					Logger.debug("parseCategoryCount datagram is good!");
					result=json.getString("count");
				}else{
					Logger.error("parseCategoryCount datagram is error!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
