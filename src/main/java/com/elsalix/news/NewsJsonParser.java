/*
 * Parses one JSON reply into one of three results chosen by its "Type" value: a NewsCategory for
 * news, live and hot lists, a NewsContent for bulletin replies, or an ErrorInfo for notices. The
 * constructor does all the work; callers read getType and then the matching getter, since the
 * others stay null. A JSONException in any branch is logged and leaves the result fields null,
 * though type may already be set.
 */
package com.elsalix.news;

import android.util.Log;

import com.welmefen.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class NewsJsonParser {
	/*所分析处理的数据报文，分为五类：
	 * 1、新闻列表
	 * 2、电报列表
	 * 3、公告列表
	 * 4、新闻/电报/回应内文
	 * 5、错误提示信息
	 */
	private NewsCategory page;
	/**
	 * Holds the ErrorInfo built from a notice reply.
	 */
	private ErrorInfo response;
	/**
	 * Holds the NewsContent built from a bulletin reply.
	 */
	private NewsContent error;
	
	private String type;
	
	public NewsJsonParser(String jsonString){
		page=null;
		response=null;
		error=null;
		
		type="";
	
		try{
			JSONObject json=(JSONObject)new JSONTokener(jsonString).nextValue();
			// A missing "Type" throws here, so no result is set and type stays empty.
			String Type=json.getString("Type");
			this.type=Type;
			// 分流处理
			if(NewsRequestType.TYPE_NEWS.type.equals(Type)||NewsRequestType.TYPE_LIVE.type.equals(Type)){
				// 新闻、电报
				this.page=parsePage(json);
			}else if(NewsRequestType.TYPE_BULLETIN.type.equals(Type)){
				// 新闻/电报/回应内文
				NewsContent item=new NewsContent();
				item.type=getStringOrDefault(json,"Type","");
				JSONObject res=json.getJSONObject("Res");
				item.id=getStringOrDefault(res,"id","");
				item.lan=getStringOrDefault(res,"lan","0");
				// content is mandatory here, unlike id and lan; without it the reply yields no
				// result.
				item.content=res.getString("content");
				this.error=item;
			}else if(NewsRequestType.TYPE_NOTICE.type.equals(Type)){
				// 错误信息
				String infoType=getStringOrDefault(json,"Type","");
				JSONObject req=json.getJSONObject("Req");
				ErrorInfo error=new ErrorInfo();
				error.setType(infoType);
				error.setReqType(getStringOrDefault(req,"ReqType",""));
				error.setErrType(getStringOrDefault(req,"ErrType",""));
				error.setErrMsg(getStringOrDefault(req,"ErrMsg",""));
				this.response=error;
			}else if(NewsRequestType.TYPE_HOT.type.equals(Type)){
				// Hot replies use the datalist layout handled by parseDataList.
				this.page=parseDataList(json);
			}
		}catch(JSONException jsone){
			Logger.debug("解析新闻数据失败，原因是："+jsone.getMessage() ,jsone);
		}
	}

	// ---------------------------------以下是解析新闻、电报列表的方法---------------------------------------
	// 新闻和电报统一用parsePage()解析
	private static NewsCategory parsePage(JSONObject json) throws JSONException{
		// Type字段
		String Type=getStringOrDefault(json,"Type","");
		// Res and its type field are mandatory; page, size and lan fall back to defaults, and a
		// non-numeric page or size becomes 0 through parseIntSafe.
		JSONObject Res=json.getJSONObject("Res");
		// 页号、页大、类型、语言，信息项
		String page=getStringOrDefault(Res,"page","0");
		String size=getStringOrDefault(Res,"size","0");
		String type=Res.getString("type");
		String lan=getStringOrDefault(Res,"lan","1");
		NewsRequestType key=new NewsRequestType("",Type,type);
		NewsCategory pa=new NewsCategory("",0,key);
		pa.addNewCount(parseIntSafe(page));
		pa.addLoaded(parseIntSafe(size));
		pa.setType(lan);
		pa.setIndex(0);
		// Each info entry becomes a NewsItem indexed by its array position; newsId falls back to
		// the infoid set just before, so the order of these setters matters.
		JSONArray infos=json.getJSONObject("Res").getJSONArray("info");
		int itemNumber=infos.length();
		for(int index=0;index<itemNumber;index++){
			JSONObject infoItem=infos.getJSONObject(index);
			NewsItem item=new NewsItem("");
			item.setInfoId(getStringOrDefault(infoItem,"infoid",""));
			item.setStoryId(getStringOrDefault(infoItem,"storyid",""));
			item.setTime(getStringOrDefault(infoItem,"time",""));
			item.setSource(getStringOrDefault(infoItem,"source",""));
			item.setType(getStringOrDefault(infoItem,"lan","1"));
			item.setCode(getStringOrDefault(infoItem,"code",""));
			item.setTitle(getStringOrDefault(infoItem,"title",""));
			item.setRelatedStocks(getStringOrDefault(infoItem,"ralatedstock",""));
			item.setNewsId(getStringOrDefault(infoItem,"newsid",item.getInfoId()));
			item.setTopicType(getStringOrDefault(infoItem,"topictype",""));
			item.setIndex(index);
			pa.insertItem(item);
		}
		return pa;
	}
	
	/**
	 * Returns 0 for any value Integer.parseInt rejects, so "12" gives 12 and "abc" gives 0.
	 */
	private static int parseIntSafe(String strInt){
		int result=0;
		try{
			result=Integer.parseInt(strInt);
		}catch(Exception e){
		}
		return result;
	}
	/**
	 * Returns deflt both when the field is missing and when it is an empty string, so "" never
	 * overrides a default such as "1" for lan.
	 */
	private static String getStringOrDefault(JSONObject json,String name,String deflt){
		String result=deflt;
		try{
			String jsonResult=json.getString(name);
			if(!"".equals(jsonResult)){
				result=jsonResult;
			}
		}catch(JSONException jsone){
			Log.e("JSONParse", "解析\"" + name + "\"字段失败，原因是：" + jsone.getMessage());
		}
		return result;
	}
	
	// ----------------------以下是解析研究报告、公告正文列表的处理方法-----------------------------
	private static boolean hasField(JSONObject object, String name) {
		// Treats a field as present when getString succeeds, whatever its value.
		boolean result = false;
		try {
			object.getString(name);
			result = true;
		} catch (JSONException jsone) {
		}
		return result;
	}
	
	
	/**
	 * Parses a datalist reply whose entries may take one of three shapes, tested in order:
	 * title/content, headline/body, then chi_ or chn_ header/news pairs; entries matching none are
	 * skipped. Each matching entry sets the category index, so the shape of the last recognized
	 * entry decides it (1, 3 or 2), and the loop leaves it unset when none match.
	 */
	private static NewsCategory parseDataList(JSONObject json) throws JSONException {
		// ********************研究报告、公告正文列表统一用parseDataList()解析************************
		// 类型和页数
		String Type = getStringOrDefault(json,"Type", "");
		JSONObject Res = json.getJSONObject("Res");
		JSONArray datalist = Res.getJSONArray("datalist");
		// Type serves as both parts of the key here, unlike parsePage.
		NewsRequestType key = new NewsRequestType("", Type, Type);
		NewsCategory pa = new NewsCategory("", 0, key);
		int itemNumber = datalist.length();
		// addNewCount receives a fixed 1 and addLoaded the raw entry count, including entries
		// later skipped.
		pa.addNewCount(1);
		pa.addLoaded(itemNumber);
		for (int index = 0; index < itemNumber; index++) {
			JSONObject dataItem = datalist.getJSONObject(index);
			boolean isInfoItem = hasField(dataItem, "title")
					&& hasField(dataItem, "content") ? true : false;
			if (isInfoItem) {
				// title/content格式
				NewsItem item = new NewsItem("");
				item.setInfoId(getStringOrDefault(dataItem, "id", ""));
				item.setStoryId(getStringOrDefault(dataItem, "story_id", ""));
				item.setTime(getStringOrDefault(dataItem, "tdate", ""));
				item.setTitle(getStringOrDefault(dataItem, "title", ""));
				item.setContent(getStringOrDefault(dataItem, "content", ""));
				item.setStockCode(getStringOrDefault(dataItem,"related_stocks", ""));
				pa.insertItem(item);
				pa.setIndex(1);
			} else if (hasField(dataItem, "headline") && hasField(dataItem, "body")){
				// headline/body格式
				NewsItem item = new NewsItem("");
				item.setInfoId(getStringOrDefault(dataItem, "trans_id", ""));
				item.setNewsId(getStringOrDefault(dataItem, "news_id", ""));
				item.setTitle(getStringOrDefault(dataItem, "headline", ""));
				item.setContent(getStringOrDefault(dataItem, "body", ""));
				item.setTime(getStringOrDefault(dataItem, "release_time", ""));
				pa.insertItem(item);
				pa.setIndex(3);
				
			}else if( hasChineseFields(dataItem) || hasChnFields(dataItem)){
				// chi_/chn_ 标题与正文格式
				NewsItem item=new NewsItem("");
				// infoId copies newsId, giving this shape the id that read marks are stored under.
				item.setNewsId(getStringOrDefault(dataItem,"news_id",""));
				item.setInfoId(item.getNewsId());
				item.setStockId(getStringOrDefault(dataItem,"stock_id",""));
				item.setTime(getStringOrDefault(dataItem,"stocktype",""));
				// chi_ fields win when both chi_ and chn_ pairs are present.
				if(hasChineseFields(dataItem)){
					item.setTitle(getStringOrDefault(dataItem,"chi_hdr",""));
					item.setContent(getStringOrDefault(dataItem,"chi_news",""));
				}else if (hasChnFields(dataItem)){
					item.setTitle(getStringOrDefault(dataItem,"chn_hdr",""));
					item.setContent(getStringOrDefault(dataItem,"chn_news",""));
				}
				item.setTime(getStringOrDefault(dataItem,"upddate", ""));
				// Of the three setTime calls in this branch only the tradedate value remains,
				// empty when that field is absent.
				item.setTime(getStringOrDefault(dataItem,"tradedate",""));
				pa.insertItem(item);
				pa.setIndex(2);
			}
		}
		return pa;
	}
	private static boolean hasChineseFields(JSONObject json){
		 return hasField(json,"chi_news")&&hasField(json,"chi_hdr");
	}
	private static boolean hasChnFields(JSONObject json){
		return hasField(json,"chn_news")&& hasField(json,"chn_hdr");
		
	}

	public NewsCategory getPage(){
		return this.page;
	}
	public ErrorInfo getResponse(){
		return this.response;
	}
	public NewsContent getError(){
		return this.error;
	}
	public String getType(){
		return this.type;
	}
	

}
