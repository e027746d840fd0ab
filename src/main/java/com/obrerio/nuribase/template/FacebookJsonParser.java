/*
 * Reads values out of JSON text with org.json, logging parse errors and returning null or partial
 * results instead of throwing. A parser holds one object, set by the constructor or setJsonObject,
 * for getString. getArrayJsonObject parses its own text and lists the objects in the array under a
 * key. getJsonValue and getJsonInnerValue then scan that list for one string per element.
 */
package com.obrerio.nuribase.template;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookJsonParser 
{
	private JSONObject obj;
	public FacebookJsonParser(){}
	public FacebookJsonParser(String szJson)
	{
		setJsonObject(szJson);
	}
	
	public void setJsonObject(String szObject)
	{
		// A null argument leaves any earlier object in place, while invalid text clears it, so
		// later getString calls return null.
		if(szObject == null)
		{
			return;
		}
		try
		{
			obj = new JSONObject(szObject);
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			obj = null;
		}
	}
	
	//오브젝트 안에 엘리먼트 텍스트 값을 받아온다..
	public String getString(String key) 
	{
		String szValue = null;
		
		if(obj == null)
		{
			return null;
		}
		
		try
		{
			// A missing key is logged and yields null.
			szValue = obj.getString(key);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return szValue;
	}
	 
	
	//JsonInputStream의 아래 엘리먼트중 JsonArray로 받아oen String인스턴스를 배열로 변환한다.
	public List<JSONObject> getArrayJsonObject(String szJsonInputStream, String key)
	{
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		 
		try 
		{
			JSONObject rootObject = new JSONObject(szJsonInputStream);
			JSONArray jsonArray = rootObject.getJSONArray(key);
			// If an element fails, e.g. the third entry is not an object, the list keeps the
			// entries added before it and drops the rest.
			for(int i=0;i<jsonArray.length();i++)
			{
				jsonList.add(jsonArray.getJSONObject(i));
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonList;
	}
	
	
	//getArrayJsonObject이것을 배열 한개씩 돌면서 원하는 엘리먼트 값을 받아온다.
	public String[] getJsonValue(List<JSONObject> jsonList, String key)
	{
		String[] szRet = new String[jsonList.size()];
		
		for(int i=0;i<jsonList.size();i++)
		{
			try 
			{
				// An element lacking the key keeps a null slot, so the array length always equals
				// the list size.
				szRet[i] = jsonList.get(i).getString(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return szRet;
	}
	
	//인스턴스를 오브젝트 구조데로 받아온다.
	public String[] getJsonInnerValue(List<JSONObject> jsonList, String key, String key1, String key2)
	{
		String[] szRet = new String[jsonList.size()];
		
		for(int i=0;i<jsonList.size();i++)
		{
			try 
			{
				// Follows three nested keys, e.g. ("a", "b", "c") on {"a":{"b":{"c":"x"}}} gives
				// "x"; any missing step leaves that slot null.
				szRet[i] = jsonList.get(i).getJSONObject(key).getJSONObject(key1).getString(key2);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return szRet;
	}
	
}
