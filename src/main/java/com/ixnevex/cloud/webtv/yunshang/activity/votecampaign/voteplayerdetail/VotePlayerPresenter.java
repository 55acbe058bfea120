/*
 * Presenter for one voting player's page: it fetches that player's article list and casts votes
 * for the player. Both are GET requests to MyConfig.HttpCodeUrl that name the server operation in
 * the "method" parameter. Two inner abstract callbacks parse the body with Gson. Anonymous
 * subclasses in each request method then pass the result to the view given at construction, which
 * is the presenter's only state.
 */
package com.ixnevex.cloud.webtv.yunshang.activity.votecampaign.voteplayerdetail;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevex.cloud.webtv.yunshang.config.MyConfig;
import com.ixnevex.cloud.webtv.yunshang.entity.VoteInfoBean;
import com.ixnevex.cloud.webtv.yunshang.entity.VotePlayerDetailBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VotePlayerPresenter implements VotePlayerContract.VotePlayerPresenter {

    private VotePlayerContract.VotePlayerView votePlayerView;

    public VotePlayerPresenter(VotePlayerContract.VotePlayerView votePlayerView) {
        this.votePlayerView = votePlayerView;
    }

    @Override
    public void start() {
        votePlayerView.init();
    }

    @Override
    public void voteplayerDetailHttpInvoke(String playId) {
        // Only the player id and the fixed site value are sent; unlike the vote request, this one
        // does not include the user name.
        OkHttpUtils
                .get()
                .url(MyConfig.HttpCodeUrl)
                .addParams("method", "getActivityPlayerArticleList")
                .addParams("SiteID", String.valueOf(140))
                .addParams("playerId", playId)
                .build()
                .execute(new VotePlayerDetailCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("投票活动选手详情请求出错！", e.getMessage() == null ? "空" : e.getMessage());
                        votePlayerView.showError();
                    }

                    @Override
                    public void onResponse(List<VotePlayerDetailBean> response, int id) {
                        // A null result (from an empty body) and a zero-length list both show the
                        // empty state; for example, a body of [] gives size 0 and goes to
                        // showEmpty. showError is reached only through onError, for request or
                        // parse exceptions.
                        if (response != null && response.size() > 0) {
                            votePlayerView.showSuccess(response);
                        } else {
                            votePlayerView.showEmpty();
                        }
                    }
                });
    }

    @Override
    public void voteForPlayer(String activityId, String playerName, String playerId) {
        // Builds the same vote request as the campaign presenter: activity id, player id, player
        // name and MyConfig.userName. The answer goes to showVoteInfo even when Gson yields null.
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
                        votePlayerView.showVoteInfo(response);
                    }
                });
    }

    /**
     * Parses the vote reply as one JSON object. The body string is read a single time and reused
     * for both the log line and Gson, since an OkHttp body cannot be read twice.
     */
    public abstract class VoteInfoCallBack extends Callback<VoteInfoBean> {

        @Override
        public VoteInfoBean parseNetworkResponse(Response response, int id) throws Exception {
            String result = response.body().string();
            Log.i("@@@@@投票信息：", result);
            return new Gson().fromJson(result, VoteInfoBean.class);
        }

    }

    /**
     * The TypeToken keeps the ArrayList element type, so Gson creates VotePlayerDetailBean
     * objects. A body that is a JSON object rather than an array throws here, and the library
     * delivers that exception to onError.
     */
    public abstract class VotePlayerDetailCallBack extends Callback<List<VotePlayerDetailBean>> {

        @Override
        public List<VotePlayerDetailBean> parseNetworkResponse(Response response, int id) throws Exception {
            String result = response.body().string();
            Log.i("参赛选手详情@@@@@", result);
            Type type = new TypeToken<ArrayList<VotePlayerDetailBean>>() {
            }.getType();
            return new Gson().fromJson(result, type);
        }

    }

}
