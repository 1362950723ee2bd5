/*
 * Holds one news entry's metadata and its article body. Parsers fill it through setters; copyFrom
 * merges a refreshed copy but keeps the existing title and body when the source's are empty, and
 * setContentBlock fills the body once an article arrives. The read flag is set by the detail view
 * and by the persisted read store.
 */
package com.elsalix.news;

import android.text.Html;

/* 
 * 一条新闻
 */
public final class NewsItem extends NewsEntry{


	private String infoId="";
	private String storyId="";
	private String time="";
	private String source="";
	private String lan="1";
	private String code="";
	private String relatedStocks="";
	private String newsId="";
	private String topicType="";

	private String stockCode="";
	private String stockId="";
	private String stockType="";
	
	private String tradeDate="";
	
	private boolean read=false;
	
	/**
	 * Owned by this item and never replaced; setContentBlock and setContent write into it, so the
	 * body lives in one place.
	 */
	private final NewsContent contentBlock=new NewsContent();
		
	public NewsItem(String indexString) {
		super(indexString, 0);
	}

	/**
	 * Copies every metadata field from src. time takes src's trimmed date, so the part after '.'
	 * is dropped, and lan takes src's type from the base entry. Title and content are overwritten
	 * only when src has non-empty values, so a list refresh without bodies keeps text already
	 * loaded.
	 */
	public void copyFrom(NewsItem src){
		this.infoId=src.infoId;
		this.storyId=src.storyId;
		this.time=src.getDate();
		this.source=src.source;
		this.lan=src.getType();
		this.code=src.code;
		this.relatedStocks=src.relatedStocks;
		this.newsId=src.newsId;
		this.topicType=src.topicType;
		this.stockCode=src.stockCode;
		this.stockId=src.stockId;
		this.stockType=src.stockType;
		this.tradeDate=src.tradeDate;
		String title=src.getPlainTitle();
		// The body is read through getContentText, so markup is stripped before it is stored here.
		String content=src.getContentText();
		if (title != null && !"".equals(title)) {
			this.setTitle(title);	// 更新标题
		}
		if(content!=null && !"".equals(content)){
			this.setContent(content); // 更新内容
		
		}
	}
	public void setContentBlock(NewsContent article){
		this.contentBlock.content=article.content;
		this.contentBlock.type=article.type;
		this.contentBlock.id=article.id;
		this.contentBlock.lan=article.lan;
	}
	
	public void setInfoId(String infoid){
		this.infoId=infoid;
	}
	public void setStoryId(String storyid){
		this.storyId=storyid;
	}
	public String getInfoId(){
		return infoId;
	}
	public void setTime(String time){
		this.time=time;
	}
	/**
	 * Cuts time at the first '.', so "ab.cd" gives "ab"; a value without '.' is returned whole.
	 */
	public String getDate() {
		return (time.indexOf('.') != -1) ? time.substring(0, time.indexOf('.'))
				: time;
	}
	public void setSource(String source){
		this.source=source;
	}
	public void setCode(String code){
		this.code=code;
	}
	public boolean isRead(){
		return read;
	}
	public void markRead(){
		this.read=true;
	}
	public void setRelatedStocks(String relatedStocks){
		this.relatedStocks=relatedStocks;
	}
	
	public String getNewsId(){
		return newsId;
	}
	public void setNewsId(String newsid){
		newsId=newsid;
	}
	/**
	 * Parses the stored body as HTML and returns its plain text; an empty body yields an empty
	 * string, which NewsItemClickListener treats as not yet loaded.
	 */
	public String getContentText() {
		return Html.fromHtml(this.contentBlock.content).toString();
	}
	public void setTopicType(String topictype){
		this.topicType=topictype;
	}
	public void setContent(String content){
		contentBlock.content=content;
	}
	public void setStockCode(String stockCode){
		this.stockCode=stockCode;
	}
	public void setStockId(String stockId){
		this.stockId=stockId;
	}
	
	
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		sb.append("infoid:").append(infoId);
		sb.append(", storyid:").append(storyId);
		sb.append(", time:").append(time);
		sb.append(", source:").append(source);
		sb.append(", lan:").append(lan);
		sb.append(", code:").append(code);
		sb.append(", title:").append(getPlainTitle());
		sb.append(", ralatedstock:").append(relatedStocks);
		sb.append(", newsid:").append(newsId);
		sb.append(", topictype:").append(topicType);
		sb.append(", stockCode:").append(stockCode);
		sb.append(", stockType:").append(stockType);
		sb.append(", stockId:").append(stockId);
		sb.append(", tradeDate:").append(tradeDate);
			
		sb.append("]");
		return sb.toString();
	}
	

	
	
	
}
