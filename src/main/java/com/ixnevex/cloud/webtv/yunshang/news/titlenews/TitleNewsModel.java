/*
 * Sends a count request for one news item: count issues a GET carrying the item id, the channel's
 * site name and a fixed site id, then only writes the outcome to the log. The presenter passed in
 * is stored but never called here, so a failed count shows up nowhere except the log.
 */
package com.ixnevex.cloud.webtv.yunshang.news.titlenews;

import android.util.Log;

import com.ixnevex.cloud.webtv.yunshang.base.GenericsCallback;
import com.ixnevex.cloud.webtv.yunshang.base.JsonGenericsSerializator;
import com.ixnevex.cloud.webtv.yunshang.config.ChannelConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.json.JsonString;
import com.ixnevex.cloud.webtv.yunshang.utils.ContextUtilts;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class TitleNewsModel implements TitleNewsContract.TitleNewsModel{

    private TitleNewsPresenter mPresenter;

    public TitleNewsModel(TitleNewsPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void count(String id) {

        // The request is tagged with the shared context so it can be cancelled by that tag; a
        // cancelled call still reaches onError, but the isCanceled check keeps it out of the log.
        OkHttpUtils
                .get()
                .url("http://portal.example/App_Config/news/NewsCount")
                .addParams("newsId", id)
                .addParams("tagName", ChannelConfig.SITE_NAME)
                .addParams("siteId", String.valueOf(140))
                .tag(ContextUtilts.getInstance().getmContext())
                .build()
                .execute(new GenericsCallback<JsonString>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(!call.isCanceled()){
                            Log.e("error_http", ""+e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(JsonString response, int id) {
                        // Only the code field of the parsed body decides the log line: 200 logs
                        // success and any other value, such as 202, logs an error.
                        if(response.getCode()==200){
                            Log.i("count", "count success");
                        }else{
                            Log.i("count", "count error");
                        }
                    }
                });
    }
}
