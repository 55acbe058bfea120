/*
 * Presenter for a voting-activity screen. It sends GET requests through OkHttpUtils to
 * MyConfig.HttpCodeUrl, and the "method" parameter picks the server operation. It then passes the
 * parsed results to the view it was built with. The four inner abstract callbacks each read the
 * response body in parseNetworkResponse and turn the JSON into beans with Gson. An anonymous
 * subclass inside each request method then chooses which view method receives the outcome. The
 * view is the only state the presenter holds, and start only asks it to initialise.
 */
package com.ixnevex.cloud.webtv.yunshang.activity.votecampaign;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.OffLineCampaignDetailBean;
import com.ixnevex.cloud.webtv.yunshang.entity.VoteCampaignCatalogBean;
import com.ixnevex.cloud.webtv.yunshang.entity.VoteInfoBean;
import com.ixnevex.cloud.webtv.yunshang.entity.VotePlayerBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VoteCamPaignPresenter implements VoteCampaignContract.VoteCampaignPresenter {

    /**
     * Receives every result and error from the requests below. It is set once in the constructor
     * and nothing in this class reassigns it, so replies to requests still in flight reach this
     * same view.
     */
    private VoteCampaignContract.VoteCampaignView voteCampaignView;

    public VoteCamPaignPresenter(VoteCampaignContract.VoteCampaignView voteCampaignView) {
        this.voteCampaignView = voteCampaignView;
    }

    @Override
    public void start() {
        voteCampaignView.init();
    }

    @Override
    public void getDetailHttpInvoke(String id) {
        // MyConfig.userName is read when the request is built, so a change of user after this call
        // does not alter a request already sent.
        OkHttpUtils
                .get()
                .url(MyConfig.HttpCodeUrl)
                .addParams("method", "getActivityDetails")
                .addParams("SiteID", String.valueOf(140))
                .addParams("ActivityID", id)
                .addParams("UserName", MyConfig.userName)
                .build()
                .execute(new VoteCampaignDetailCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("VoteCampagin", e.getMessage() == null ? "空" : e.getMessage());
                        voteCampaignView.detailError();
                    }

                    @Override
                    public void onResponse(OffLineCampaignDetailBean response, int id) {
                        // Gson returns null for an empty body, and that case shows the empty state
                        // rather than an error. A body that fails to parse throws inside
                        // parseNetworkResponse, and the library reports it through onError
                        // instead.
                        if (response == null) {
                            voteCampaignView.showEmpty();
                        } else {
                            Log.i("投票报名活动", response.toString());
                            voteCampaignView.detailSuccess(response);
                        }
                    }
                });
    }

    @Override
    public void getCatalogHttpInvoke(String id) {
        OkHttpUtils
                .get()
                .url(MyConfig.HttpCodeUrl)
                .addParams("method", "getActivityCatalog")
                .addParams("siteID", String.valueOf(140))
                .addParams("ActivityID", id)
                .build()
                .execute(new VoteCampaignCatalogCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("投票现场栏目出错信息;", e.getMessage() == null ? "空" : e.getMessage());
                        voteCampaignView.catalogError();
                    }

                    @Override
                    public void onResponse(List<VoteCampaignCatalogBean> response, int id) {
                        // Unlike the detail request, a missing or empty catalog counts as an
                        // error. For example, a body of [] parses to a list of size 0 and goes to
                        // catalogError.
                        if (response != null && response.size() > 0) {
                            voteCampaignView.showCatalog(response);
                        } else {
                            voteCampaignView.catalogError();
                        }
                    }
                });
    }

    @Override
    public void getPlayerListHttpInvoke(String id) {
        OkHttpUtils
                .get()
                .url(MyConfig.HttpCodeUrl)
                .addParams("method", "getActivityPlayerList")
                .addParams("siteID", String.valueOf(140))
                .addParams("activityId", id)
                .build()
                .execute(new VoteCampaignPlayerCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("参赛选手信息获取错误", e.getMessage() == null ? "空" : e.getMessage());
                        voteCampaignView.playerListError();
                    }

                    @Override
                    public void onResponse(List<VotePlayerBean> response, int id) {
                        // Only null counts as failure here. An empty player list is still passed
                        // to showPlayerList, so the view must handle zero players.
                        if (response != null) {
                            voteCampaignView.showPlayerList(response);
                        } else {
                            voteCampaignView.playerListError();
                        }
                    }
                });
    }

    @Override
    public void voteForPlayer(String activityId, String playerName, String playerId) {
        // Sends one vote, identified by activity id, player id and player name, together with
        // MyConfig.userName. The server's answer is parsed into a single VoteInfoBean.
        OkHttpUtils
                .get()
                .url(MyConfig.HttpCodeUrl)
                .addParams("method", "voteActivityPlayer")
                .addParams("SiteID", String.valueOf(140))
                .addParams("ActivityID", activityId)
                .addParams("PlayerID", playerId)
                .addParams("PlayerName", playerName)
                .addParams("UserName", MyConfig.userName)
                .build()
                .execute(new VoteInfoCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("@@@@投票出错信息：", e.getMessage() == null ? "空" : e.getMessage());
                    }

                    @Override
                    public void onResponse(VoteInfoBean response, int id) {
                        // The bean is forwarded even when it is null, which Gson yields for an
                        // empty body, so showVoteInfo must accept null.
                        voteCampaignView.showVoteInfo(response);
                    }
                });
    }

    @Override
    public void scanActivity(String id) {
        // The reply is taken as a raw string and only logged. Nothing is parsed, and no view
        // method is called on either path.
        OkHttpUtils
                .get()
                .url(MyConfig.HttpCodeUrl)
                .addParams("method", "getActivityCatalog")
                .addParams("ActivityID", id)
                .addParams("siteId", String.valueOf(140))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("@@@@投票活动访问计数出错", e.getMessage() == null ? "空" : e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("@@@@线下活动", response);
                    }
                });
    }

    /**
     * Base for vote callbacks that maps the whole body to one VoteInfoBean. The body is read into
     * a string once and that string is used for both the log line and Gson, because an OkHttp body
     * can be consumed only once.
     */
    public abstract class VoteInfoCallBack extends Callback<VoteInfoBean> {

        @Override
        public VoteInfoBean parseNetworkResponse(Response response, int id) throws Exception {
            String result = response.body().string();
            Log.i("@@@@@投票信息：", result);
            return new Gson().fromJson(result, VoteInfoBean.class);
        }

    }

    public abstract class VoteCampaignDetailCallBack extends Callback<OffLineCampaignDetailBean> {

        @Override
        public OffLineCampaignDetailBean parseNetworkResponse(Response response, int id) throws Exception {
            String result = response.body().string();
            Log.i("@@@@投票活动", result);
            return new Gson().fromJson(result, OffLineCampaignDetailBean.class);
        }

    }

    /**
     * The TypeToken keeps the ArrayList element type, which a plain class literal cannot express.
     * Gson therefore builds VoteCampaignCatalogBean objects instead of generic maps.
     */
    public abstract class VoteCampaignCatalogCallBack extends Callback<List<VoteCampaignCatalogBean>> {

        @Override
        public List<VoteCampaignCatalogBean> parseNetworkResponse(Response response, int id) throws Exception {
            String result = response.body().string();
            Type type = new TypeToken<ArrayList<VoteCampaignCatalogBean>>() {
            }.getType();
            return new Gson().fromJson(result, type);
        }

    }

    /**
     * Parses the same way as the catalog callback, but logs the raw body first. If the body is a
     * JSON object rather than an array, fromJson throws, and the request ends in onError.
     */
    public abstract class VoteCampaignPlayerCallBack extends Callback<List<VotePlayerBean>> {

        @Override
        public List<VotePlayerBean> parseNetworkResponse(Response response, int id) throws Exception {
            String result = response.body().string();
            Log.i("@@@@@@@参赛选手信息", result);
            Type type = new TypeToken<ArrayList<VotePlayerBean>>() {
            }.getType();
            return new Gson().fromJson(result, type);
        }

    }

}
