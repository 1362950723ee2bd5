/*
 * Lists the companies for one place as tappable rows. onCreate reads the place from the launching
 * intent and keeps only the entries of JQuoteRegeist.entries whose trimmed place equals it. Each
 * kept company becomes a one-key map, which SimpleAdapter binds to the row layout's title view.
 * Row positions match indexes in CompanyInfos, and taps go to CompanyItemClickListener. A child
 * result is passed on: result 3 for request 2 becomes result 6 here and closes this screen.
 */
package com.lorsaren.bacai.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welmefen.CompanyInfo;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JQuoteRegeistCompany extends Activity {
    
    private ListView listView ;  
    ArrayList titleMaps;  
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(); 
    String place ;
    List<CompanyInfo> newinfo = new ArrayList<CompanyInfo>();
    List<CompanyInfo> CompanyInfos = new ArrayList<CompanyInfo>();
    
    /**
     * Builds one map per company under the key title, holding the trimmed name, in CompanyInfos
     * order. It replaces titleMaps on each call.
     */
    private ArrayList getTitleMaps(){  
        titleMaps = new ArrayList();
        for (int i = 0; i < CompanyInfos.size(); i++) {  
            Map map = new HashMap();  
            map.put("title", CompanyInfos.get(i).getCompanyName().trim().toString());  
            titleMaps.add(map);  
        }  
        return titleMaps;  
    } 

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	super.onActivityResult(requestCode, resultCode, data);
    	// Result 3 is the code JQuoteSendMessage's send button sets before finishing, so a sent
    	// message also closes this list and reports 6 to whoever opened it.
    	if(requestCode==2){
    		if(resultCode==3){
    			this.setResult(6);
    			this.finish();
    		}
    	};
    	
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	setContentView(R.layout.regeist);
        this.setTitle(R.string.regist_company_name);
        listView = (ListView) this.findViewById(R.id.list);
        Intent intent=getIntent();
        // The intent must carry a place extra, because calling toString on a missing one throws.
        place = intent.getStringExtra("place").toString();
        List<CompanyInfo> info = JQuoteRegeist.entries;
        for(int i=0 ; i < info.size() ; i++){     //匹配所选的地点与下载的有该地点的company
        	if(info.get(i).getPlace().trim().equals(place)){
        		newinfo.add(info.get(i));
        	}
        }
        // CompanyInfos must be set before getTitleMaps runs, since the adapter rows are built from
        // it.
        CompanyInfos = newinfo ;
        SimpleAdapter adapter = new SimpleAdapter(this, getTitleMaps(), R.layout.regeist_company,  
                new String[] { "title" }, new int[] { R.id.title });  
        listView.setAdapter(adapter);  
        listView.setOnItemClickListener(new CompanyItemClickListener(this));
    }
}
